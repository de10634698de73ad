/*
 * Lists four playback modes, each tagged with an integer code that fromCode turns back into a
 * mode, so a mode can be stored as a number.
 */
package com.tu.player;

/**
 * 功能：	 模式状态枚举<br>
 */
public enum PlayModeEnum {

    /**
     * 顺序播放
     */
    LOOP(0),

    /**
     * 随机播放
     */
    SHUFFLE(1),

    /**
     * 单曲循环
     */
    ONE(2),

    /**
     * 仅一次
     */
    ONECE(3);

    /**
     * Codes 0 to 3 follow declaration order.
     */
    private int code;

    PlayModeEnum(int code) {
        this.code = code;
    }

    /**
     * Any code outside 0 to 3, for example -1 or 7, maps to ONECE rather than failing.
     */
    public static PlayModeEnum fromCode(int code) {
        PlayModeEnum playModeEnum;
        switch (code) {
            case 0:
                playModeEnum = PlayModeEnum.LOOP;
                break;
            case 1:
                playModeEnum = PlayModeEnum.SHUFFLE;
                break;
            case 2:
                playModeEnum = PlayModeEnum.ONE;
                break;
            case 3:
                playModeEnum = PlayModeEnum.ONECE;
                break;
            default:
                playModeEnum = PlayModeEnum.ONECE;
                break;
        }
        return playModeEnum;
    }

    public int getCode() {
        return code;
    }
}
