// Stand-in for PersistentSearch's SearchBox (library not served here): a search bar with a menu
// button, a text field and a voice button, above a list of results. Its members are named as the
// code calls them; the comments give their meaning.
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchBox extends RelativeLayout {

    /**
     * Menu button listener: a() on a tap.
     */
    public interface a_2 {
        void a();
    }

    /**
     * Voice button listener: a() on a tap, before the speech recognizer starts.
     */
    public interface e {
        void a();
    }

    /**
     * Search listener: a() opened, b() cleared, c() closed, a(String) the text changed,
     * b(String) a search was submitted, a(b) a result was picked.
     */
    public interface d {
        void a();

        void b();

        void c();

        void a(String term);

        void b(String query);

        void a(b result);
    }

    /**
     * Request code of the speech recognizer, answered to the fragment given to a(Fragment).
     */
    public static final int VOICE_REQUEST_CODE = 1235;

    private EditText input;
    private ImageButton menuButton;
    private ImageButton voiceButton;
    private ListView resultList;

    private final List<b> searchables = new ArrayList<>();
    private final List<b> results = new ArrayList<>();
    private ArrayAdapter<b> resultAdapter;

    private a_2 menuListener;
    private e voiceListener;
    private d searchListener;
    private Fragment voiceFragment;
    private boolean opened;
    private boolean clearingFocus;

    public SearchBox(Context context) {
        super(context);
        init(context);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The box takes a window's first focus itself, so that only the user's tap focuses the field
        // and opens the search.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setId(View.generateViewId());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.WHITE);

        menuButton = new ImageButton(context);
        menuButton.setImageResource(android.R.drawable.ic_menu_sort_by_size);
        menuButton.setContentDescription("Menu");
        menuButton.setVisibility(GONE);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.a();
                }
            }
        });
        bar.addView(menuButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(android.R.string.search_go);
        input.setTextColor(Color.BLACK);
        // No underline: the app lays its own title over the empty part of the field.
        input.setBackground(null);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        input.setPadding(padding, padding, padding, padding);
        input.setHintTextColor(Color.GRAY);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    searchListener.a(s.toString());
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        submit(getSearchText());
                    }
                    return true;
                }
                return false;
            }
        });
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !clearingFocus) {
                    open(false);
                }
            }
        });
        input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open(false);
            }
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        voiceButton = new ImageButton(context);
        voiceButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        voiceButton.setContentDescription("Voice search");
        voiceButton.setVisibility(GONE);
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceListener != null) {
                    voiceListener.a();
                }
                startVoiceRecognition();
            }
        });
        bar.addView(voiceButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_TOP);
        addView(bar, barParams);

        resultList = new ListView(context);
        resultList.setBackgroundColor(Color.WHITE);
        resultList.setVisibility(GONE);
        resultAdapter = new ArrayAdapter<b>(context, android.R.layout.simple_list_item_1, results) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(Color.BLACK);
                return view;
            }
        };
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                b result = results.get(position);
                if (searchListener != null) {
                    searchListener.a(result);
                }
                submit(result.title);
            }
        });
        LayoutParams listParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.addRule(BELOW, bar.getId());
        addView(resultList, listParams);
    }

    public void setMenuListener(a_2 listener) {
        menuListener = listener;
        menuButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    public void setVoiceRecognitionListener(e listener) {
        voiceListener = listener;
    }

    public void setSearchListener(d listener) {
        searchListener = listener;
    }

    /**
     * Shows the voice button; the recognizer's answer goes to this fragment's onActivityResult
     * under VOICE_REQUEST_CODE.
     */
    public void a(Fragment fragment) {
        voiceFragment = fragment;
        voiceButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the box, opened with the keyboard, in place of the view with the given id (the search
     * icon that was tapped).
     */
    public void a(int viewId, Activity activity) {
        setVisibility(VISIBLE);
        open(true);
    }

    /**
     * Closes the box and hides it.
     */
    public void a(Activity activity) {
        close();
        setVisibility(GONE);
    }

    /**
     * Opens the search, with the keyboard when asked.
     */
    public void a(boolean showKeyboard) {
        open(showKeyboard);
    }

    /**
     * Puts the text in the field and submits it as a search.
     */
    public void a(String text) {
        b(text);
        submit(text);
    }

    /**
     * Puts the text in the field, which reports it as a term change.
     */
    public void b(String text) {
        input.setText(text);
        input.setSelection(input.getText().length());
    }

    /**
     * Adds a result for the next d().
     */
    public void a(b result) {
        searchables.add(result);
    }

    /**
     * Shows the results added since the last f(), while the search is open.
     */
    public void d() {
        results.clear();
        results.addAll(searchables);
        resultAdapter.notifyDataSetChanged();
        resultList.setVisibility(opened && !results.isEmpty() ? VISIBLE : GONE);
    }

    /**
     * Empties and hides the result list.
     */
    public void e() {
        results.clear();
        resultAdapter.notifyDataSetChanged();
        resultList.setVisibility(GONE);
    }

    /**
     * Forgets the results added for the next d().
     */
    public void f() {
        searchables.clear();
    }

    /**
     * Hides the keyboard.
     */
    public void g() {
        hideKeyboard();
    }

    /**
     * Closes the search, leaving the box in place.
     */
    public void h() {
        close();
    }

    public String getSearchText() {
        return input.getText().toString();
    }

    public boolean getListVisiable() {
        return resultList.getVisibility() == VISIBLE;
    }

    private void open(boolean showKeyboard) {
        if (!opened) {
            opened = true;
            if (searchListener != null) {
                searchListener.a();
            }
        }
        if (showKeyboard) {
            input.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Tells the listener once per opening; the listener may call back into the box.
     */
    private void close() {
        if (!opened) {
            return;
        }
        opened = false;
        hideKeyboard();
        e();
        if (searchListener != null) {
            searchListener.c();
        }
    }

    /**
     * Hands the query to the listener, then shows it in the field: that one term change follows
     * each submit.
     */
    private void submit(String query) {
        e();
        hideKeyboard();
        if (searchListener != null) {
            searchListener.b(query);
        }
        b(query);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        clearingFocus = true;
        input.clearFocus();
        clearingFocus = false;
    }

    private void startVoiceRecognition() {
        if (voiceFragment == null || !voiceFragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            voiceFragment.startActivityForResult(intent, VOICE_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            android.util.Log.w("SearchBox", "No speech recognizer", ex);
        }
    }
}
