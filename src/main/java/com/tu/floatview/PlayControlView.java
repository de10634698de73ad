/*
 * Builds the playback control panel by inflating a layout resource into this FrameLayout and
 * keeping references to its buttons, labels, seek bar and progress bar, so that other code can
 * attach behaviour to them. The constructor inflates nothing: initViews must run before any getter
 * returns a view, and until then every view field is null. The getters and setters only read and
 * replace the stored references. A setter never adds, removes or moves a view in the hierarchy.
 */
package com.tu.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.snow.yt.free.music.R;

public class PlayControlView extends FrameLayout {

	/**
	 * Kept from the public constructor for use by inflation in initViews; the protected
	 * constructor leaves it null.
	 */
	private Context context;
	
	/**
	 * Holds the return value of inflate. Because the layout is attached to this view, that value
	 * is this container itself, not the layout's top element.
	 */
	View inflatedView;
	
	View controlLayout;
	FrameLayout controls;
	ImageView controlBtnBack;
	TextView title;
	
	ImageView controlBtnRandom;
	ImageView controlBtnSkipPrevious;
	ImageView controlBtnPlayPause;
	ImageView controlBtnSkipNext;
	ImageView controlBtnQueueMode;
	TextView controlCurrentDuration;
	SeekBar controlSeekBar;
	TextView controlTotalDuration;
	TextView controlQuality;
	ImageView controlFullScreen;
	ProgressBar controlProgress;
	TextView controlGoApp;
	

	/**
	 * Can be called again. Clearing the children first means a repeat call replaces the panel
	 * instead of adding a second copy beside the first, and every field is then pointed at the new
	 * views.
	 */
	public void initViews() {
		
		this.removeAllViews();
		
		// Attaching to this parent adds the inflated views as children and resolves their layout
		// parameters against this FrameLayout.
		inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_play_control, this,true);
		
		// Each lookup searches the whole subtree under this view and yields null for an id the
		// layout lacks, so a field can still be null after initViews.
		controlLayout = findViewById(R.id.control_layout);
		controls = (FrameLayout) findViewById(R.id.view_player_controls);
		controlBtnBack = (ImageView) findViewById(R.id.view_player_control_btn_back);
		title = (TextView) findViewById(R.id.view_player_title);
		controlBtnRandom = (ImageView) findViewById(R.id.view_player_control_btn_random);
		controlBtnSkipPrevious = (ImageView) findViewById(R.id.view_player_control_btn_skip_previous);
		controlBtnPlayPause = (ImageView) findViewById(R.id.view_player_control_btn_play_pause);
		controlBtnSkipNext = (ImageView) findViewById(R.id.view_player_control_btn_skip_next);
		controlBtnQueueMode = (ImageView) findViewById(R.id.view_player_control_btn_queue_mode);
		controlCurrentDuration = (TextView) findViewById(R.id.view_player_control_current_duration);
		controlSeekBar = (SeekBar) findViewById(R.id.view_player_control_seek_bar);
		controlTotalDuration = (TextView) findViewById(R.id.view_player_control_total_duration);
		controlQuality = (TextView) findViewById(R.id.view_player_control_quality);
		controlFullScreen = (ImageView) findViewById(R.id.view_player_control_full_screen);
		controlProgress = (ProgressBar) findViewById(R.id.view_player_control_progress);
		
		controlGoApp = (TextView) findViewById(R.id.view_player_control_btn_go_app);
		// The app name string is substituted into the format string resource; if the format holds
		// one %s, the app name appears in its place.
		controlGoApp.setText(String.format(controlGoApp.getResources().getString(R.string.play_control_text_goto_app), controlGoApp.getResources().getString(R.string.app_name)));
	}
	
	public ImageView getControl_btn_back() {
		return controlBtnBack;
	}
	public ImageView getControl_btn_play_pause() {
		return controlBtnPlayPause;
	}
	public ImageView getControl_btn_queue_mode() {
		return controlBtnQueueMode;
	}
	public ImageView getControl_btn_random() {
		return controlBtnRandom;
	}
	public ImageView getControl_btn_skip_next() {
		return controlBtnSkipNext;
	}
	public ImageView getControl_btn_skip_previous() {
		return controlBtnSkipPrevious;
	}
	public TextView getControl_current_duration() {
		return controlCurrentDuration;
	}
	public ImageView getControl_full_screen() {
		return controlFullScreen;
	}
	public TextView getControl_go_app(){
		return controlGoApp;
	}
	
	public View getControl_layout() {
		return controlLayout;
	}
	public TextView getControl_quality() {
		return controlQuality;
	}
	public SeekBar getControl_seek_bar() {
		return controlSeekBar;
	}
	public TextView getControl_total_duration() {
		return controlTotalDuration;
	}
	public FrameLayout getControls() {
		return controls;
	}
	public TextView getTitle() {
		return title;
	}
	public ProgressBar getView_player_control_progress() {
		return controlProgress;
	}
	/**
	 * Like every setter here, this replaces only the stored reference, and later getters return
	 * the given view even if it is not a child of this panel.
	 */
	public void setControl_btn_back(ImageView control_btn_back) {
		this.controlBtnBack = control_btn_back;
	}
	public void setControl_btn_play_pause(ImageView controlBtnPlayPause) {
		this.controlBtnPlayPause = controlBtnPlayPause;
	}
	public void setControl_btn_queue_mode(ImageView controlBtnQueueMode) {
		this.controlBtnQueueMode = controlBtnQueueMode;
	}
	public void setControl_btn_random(ImageView controlBtnRandom) {
		this.controlBtnRandom = controlBtnRandom;
	}
	public void setControl_btn_skip_next(ImageView controlBtnSkipNext) {
		this.controlBtnSkipNext = controlBtnSkipNext;
	}
	public void setControl_btn_skip_previous(ImageView controlBtnSkipPrevious) {
		this.controlBtnSkipPrevious = controlBtnSkipPrevious;
	}
	public void setControl_current_duration(TextView controlCurrentDuration) {
		this.controlCurrentDuration = controlCurrentDuration;
	}
	public void setControl_full_screen(ImageView controlFullScreen) {
		this.controlFullScreen = controlFullScreen;
	}
	public void setControl_go_app(TextView controlGoApp) {
		this.controlGoApp = controlGoApp;
	}
	public void setControl_layout(View control_layout) {
		this.controlLayout = control_layout;
	}
	public void setControl_quality(TextView controlQuality) {
		this.controlQuality = controlQuality;
	}
	public void setControl_seek_bar(SeekBar controlSeekBar) {
		this.controlSeekBar = controlSeekBar;
	}
	public void setControl_total_duration(TextView controlTotalDuration) {
		this.controlTotalDuration = controlTotalDuration;
	}
	public void setControls(FrameLayout controls) {
		this.controls = controls;
	}
	public void setTitle(TextView title) {
		this.title = title;
	}
	public void setView_player_control_progress(ProgressBar view_player_control_progress) {
		this.controlProgress = view_player_control_progress;
	}
	
	/**
	 * Inflates nothing; call initViews afterwards before using any getter.
	 */
	public PlayControlView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Passes a null context to the superclass and leaves the context field null.
	 */
	protected PlayControlView() {
		super(null);
	}
}
