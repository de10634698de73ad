package com.tu.event;

/**
 * Posted by MyMusicFragment and MySpaceFragment after a successful login.
 */
public class LoginSuccessEvent {
}
