// Stand-in for the Facebook SDK's ShareContent (SDK not served here): base of what ShareDialog
// shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
