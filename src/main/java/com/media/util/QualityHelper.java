/*
 * Maps YouTube quality identifiers such as "hd720" or "small" to resolution labels and shows a
 * single-choice dialog of the qualities a video offers. showQualityDialog turns the offered
 * identifiers into localized labels and preselects the one matching the preference saved in Prefs.
 * On a tap it maps the label back to an identifier and reports it through QualityCallback. Showing
 * the dialog and choosing an item each send an analytics event. The static qualities array is a
 * shared holder that other code sets and reads.
 */
package com.media.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.analytics.UserBehaviorAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QualityHelper
{
  public static String[] qualities;
  
  public interface QualityCallback
  {
    void onQualityChosen(String quality, String label);
  }
  
  /**
   * The checks run in order and each match overrides the previous result, so the last matching
   * keyword wins. "hd720" gives "720p", a string containing both "large" and "small" gives "180p",
   * and one with none of the keywords gives "medium". A null quality throws.
   */
  public static String pickResolution(String quality)
  {
    String str2 = "medium";
    String str1 = str2;
    if (quality.contains("hd720")) {
      str1 = "720p";
    }
    str2 = str1;
    if (quality.contains("large")) {
      str2 = "480p";
    }
    str1 = str2;
    if (quality.contains("medium")) {
      str1 = "360p";
    }
    str2 = str1;
    if (quality.contains("small")) {
      str2 = "180p";
    }
    str1 = str2;
    if (quality.contains("tiny")) {
      str1 = "144p";
    }
    return str1;
  }
  
  public static void setQualities(String[] newQualities)
  {
    qualities = newQualities;
    Logger.info("" + newQualities);
  }
  
  public static String[] getQualities()
  {
    return qualities;
  }
  
  /**
   * 显示视频分辨率选择对话框
   * @param context context
   * @param view 没有使用
   * @param qualities ["hd720","large","medium"]
   * @param callback 回调方法
   */
  public static void showQualityDialog(final Context context, View view, String[] qualities, final QualityCallback callback)
  {
    if ((qualities == null) || (qualities.length < 1)) {
      return;
    }

    final List<String> qIds = Arrays.asList(qualities);// ["hd720","large","medium"]
    final List<String> availableQualities = new ArrayList();// 资源支持列表
    if (qIds.contains("hd720")) {
      availableQualities.add(context.getString(R.string.quality_720));
    }

    if (qIds.contains("large")) {
      availableQualities.add(context.getString(R.string.quality_480));
    }

    if (qIds.contains("medium")) {
      availableQualities.add(context.getString(R.string.quality_360));
    }

    // "small" and "tiny" are offered only when none of the three higher qualities is present, and
    // then only one of them, with "small" taking precedence.
    if (availableQualities.size() == 0) {
      if (qIds.contains("small")) {
        availableQualities.add(context.getString(R.string.quality_180));
      }else if(qIds.contains("tiny")){
        availableQualities.add(context.getString(R.string.quality_144));
      }
    }

    final String[] dialogOptions;
    // When no identifier is recognized at all, the dialog still offers the 360 label on its own.
    if (availableQualities.size() > 0) {
      dialogOptions = new String[availableQualities.size()];
      availableQualities.toArray(dialogOptions);
    } else {
      dialogOptions = (new String[] { context.getString(R.string.quality_360) });
    }

    // Stays -1 when the saved preference matches no option, and that -1 is what the builder
    // receives as the initial selection.
    int index = -1;
    int i = 0; //ready for bestresolution
    while (i < dialogOptions.length) {
      // The first option is the highest quality offered, so it is reported once per dialog as the
      // best quality; a label matching none of the known ones keeps "320P".
      if (i==0) {
        String bestResolution = "320P";
        if (dialogOptions[i].equals(context.getString(R.string.quality_720))) {
          bestResolution = "720P";
        } else if (dialogOptions[i].equals(context.getString(R.string.quality_480))) {
          bestResolution = "480P";
        } else if (dialogOptions[i].equals(context.getString(R.string.quality_360))) {
          bestResolution = "360P";
        }else if (dialogOptions[i].equals(context.getString(R.string.quality_180))) {
          bestResolution = "180P";
        }else if (dialogOptions[i].equals(context.getString(R.string.quality_144))) {
          bestResolution = "144P";
        }
        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_BESTQUALITY", bestResolution);
      }

      // The saved preference is mapped to a localized label again for each option; an unknown
      // preference leaves "", which matches no option.
      String quality = "";
      if (Prefs.getQuality().equals("hd720")) {
        quality = context.getString(R.string.quality_720);
      }
      if (Prefs.getQuality().equals("large")) {
        quality = context.getString(R.string.quality_480);
      }
      if (Prefs.getQuality().equals("medium")) {
        quality = context.getString(R.string.quality_360);
      }
      if (Prefs.getQuality().equals("small")) {
        quality = context.getString(R.string.quality_180);
      }
      if (Prefs.getQuality().equals("tiny")) {
        quality = context.getString(R.string.quality_144);
      }
      // For example, options [720, 480, 360] with a saved "large" stop at i = 1.
      if (quality.equals(dialogOptions[i])) {
        index = i;
        break;
      }
      i += 1;
    }

    MaterialDialog dialog = new MaterialDialog.Builder(context).items(dialogOptions)
        .contentColor(context.getResources().getColor(R.color.dialog_content_color))
        .widgetColor(context.getResources().getColor(R.color.dialog_primary_color))
            .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() { //设置初次选中项，其间同时处理监听

              @Override
              public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                if (callback != null) {
                  // These defaults apply when the tapped label matches none of the known labels.
                  // The analytics event label is upper case while the callback label is lower
                  // case, so tapping the 480 label reports "large" with "480p".
                  String quality = "medium";
                  String analyticsLabel = "320p";
                  String analyticsEventlabel = "320P";
                  if (dialogOptions[which].equals(context.getString(R.string.quality_720))) {
                    quality = "hd720";
                    analyticsLabel = "720p";
                    analyticsEventlabel = "720P";
                  } else if (dialogOptions[which].equals(context.getString(R.string.quality_480))) {
                    quality = "large";
                    analyticsLabel = "480p";
                    analyticsEventlabel = "480P";
                  } else if (dialogOptions[which].equals(context.getString(R.string.quality_360))) {
                    quality = "medium";
                    analyticsLabel = "360p";
                    analyticsEventlabel = "360P";
                  }else if (dialogOptions[which].equals(context.getString(R.string.quality_180))) {
                    quality = "small";
                    analyticsLabel = "180p";
                    analyticsEventlabel = "180P";
                  }else if (dialogOptions[which].equals(context.getString(R.string.quality_144))) {
                    quality = "tiny";
                    analyticsLabel = "144p";
                    analyticsEventlabel = "144P";
                  }

                  UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SETQUALITY", analyticsEventlabel);

                  callback.onQualityChosen(quality, analyticsLabel);
                }

                return false;
              }

            }).build();

    // An Activity's dialog uses the Activity's window. From a non-Activity context the dialog is
    // shown as a system alert window.
    if (!(context instanceof Activity)) {
      dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }
    dialog.show();
  }

}
