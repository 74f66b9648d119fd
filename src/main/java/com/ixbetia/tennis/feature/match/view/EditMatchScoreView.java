/*
 * Shows per-set score inputs, one row per set, with a host field and an opponent field in each
 * row. bindScores adds rows, either from parsed set scores or as "-" placeholders sized by match
 * type. setEditMode(true) pads the rows to the full set count, numbers and enables the inputs, and
 * moves focus and the keyboard action from one empty input to the next. setEditMode(false) drops
 * rows that are empty on both sides, then normalizes and disables the rest. hasPartialScore,
 * hasTiedScore and getScores all read the interleaved host/opponent list, so rows and inputs must
 * be added and removed together.
 */
package com.ixbetia.tennis.feature.match.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.fonts.FontEditText;
import com.ixbetia.tennis.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import unnamed.DisplayUtil;
import unnamed.ScoreParser;
import unnamed.SetScore;

public class EditMatchScoreView extends LinearLayout implements View.OnFocusChangeListener {

  /**
   * Host and opponent inputs are interleaved: set i's host is at 2i and its opponent at 2i+1.
   * Locking, validation and getScores all rely on this pairing.
   */
  private List<FontEditText>  scoreInputs = new ArrayList<>();
  /**
   * Holds the row view for set i at index i, parallel to the pairs in scoreInputs, so a row can be
   * removed together with its two inputs.
   */
  private List<View>          scoreRows   = new ArrayList<>();
  private ScoreEditListener   listener;
  /**
   * A value of 2 means three sets and 1 means five. Any other value gives no placeholder or
   * padding rows.
   */
  private int                 matchType;
  /**
   * True only when the bound scores are exactly one 0-0 set. In that case focusNextInput starts at
   * the first input instead of searching for an empty one.
   */
  private boolean             zeroScore;
  /**
   * onFocusChange does nothing unless this is true.
   */
  private boolean             editMode    = false;


  public EditMatchScoreView(Context context) {
    this(context, null);
  }

  public EditMatchScoreView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EditMatchScoreView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Rows are appended after any that already exist. Given a list, each SetScore becomes one 48 dp
   * row showing its two numbers. Given null, matchType sets the placeholder count: 2 gives 3 rows,
   * 1 gives 5, and anything else gives none.
   */
  public void bindScores(List<SetScore> scoreList, int matchType, ScoreEditListener listener) {
    this.matchType = matchType;
    this.listener = listener;
    zeroScore = false;

    if (scoreList != null) {
      if (scoreList.size() == 1 && scoreList.get(0).getHostScore() == 0 && scoreList.get(0).getOpponentScore() == 0) {
        zeroScore = true;
      }
      for (int i = 0; i < scoreList.size(); i ++) {
        View item = View.inflate(getContext(),R.layout.item_finish_match_score, null);
        item.setLayoutParams(new LayoutParams(DisplayUtil.dpToPx(getContext(), 48), LayoutParams.MATCH_PARENT));
        FontEditText et_host = (FontEditText) item.findViewById(R.id.et_host);
        FontEditText et_opponent = (FontEditText) item.findViewById(R.id.et_opponent);
        et_host.setText(scoreList.get(i).getHostScore() + "");
        scoreInputs.add(et_host);
        et_opponent.setText(scoreList.get(i).getOpponentScore() + "");
        scoreInputs.add(et_opponent);
        addView(item);
        scoreRows.add(item);
      }
    } else {
      int setCount = 0;
      if (matchType == 2) {
        setCount = 3;
      } else if (matchType == 1) {
        setCount = 5;
      }

      for (int i = 0; i < setCount; i ++) {
        View item = View.inflate(getContext(),R.layout.item_finish_match_score, null);
        FontEditText et_host = (FontEditText) item.findViewById(R.id.et_host);
        FontEditText et_opponent = (FontEditText) item.findViewById(R.id.et_opponent);
        item.setLayoutParams(new LayoutParams(DisplayUtil.dpToPx(getContext(), 48), LayoutParams.MATCH_PARENT));
        et_host.setText("-");
        scoreInputs.add(et_host);
        et_opponent.setText("-");
        scoreInputs.add(et_opponent);
        addView(item);
        scoreRows.add(item);
      }
    }
  }

  /**
   * Turning edit mode on pads the rows to the full set count. For example, matchType 1 with two
   * bound sets has four inputs, so delta is 2 and three placeholder rows are added to reach five.
   * If more rows exist than the count, the difference is negative and the loop adds nothing.
   */
  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    if (editMode) {
      int totalSetScoreView = 0;
      int delta = 0;
      if (matchType == 2) {
        totalSetScoreView = 3;
        delta = scoreInputs.size() / 2;
        totalSetScoreView -= delta;
      } else if (matchType == 1) {
        totalSetScoreView = 5;
        delta = scoreInputs.size() / 2;
        totalSetScoreView -= delta;
      }
      if (totalSetScoreView != 0) {
        for (int i = 0; i < totalSetScoreView; i ++) {
          View item = View.inflate(getContext(),R.layout.item_finish_match_score, null);
          FontEditText et_host = (FontEditText) item.findViewById(R.id.et_host);
          FontEditText et_opponent = (FontEditText) item.findViewById(R.id.et_opponent);
          item.setLayoutParams(new LayoutParams(DisplayUtil.dpToPx(getContext(), 48), LayoutParams.MATCH_PARENT));
          et_host.setText("-");
          scoreInputs.add(et_host);
          et_opponent.setText("-");
          scoreInputs.add(et_opponent);
          addView(item);
          scoreRows.add(item);
        }
      }

      // Each input's id becomes its list index, so setNextFocusForwardId can point at a later
      // input by position. The ids are renumbered on every entry into edit mode, after locking may
      // have removed rows.
      for (int i = 0; i < scoreInputs.size(); i ++) {
        FontEditText editText = (FontEditText) scoreInputs.get(i);
        editText.setId(i);
        editText.setOnFocusChangeListener(this);
      }

      // Inputs are enabled before focusNextInput asks one of them to take focus.
      unlockScoreInputs();
      focusNextInput();
    } else {
      lockScoreInputs();
      hideKeyboard();
    }

  }

  /**
   * A set is dropped only when both sides are unfilled. For example, pairs 6-4, -/-, 7-5 become
   * 6-4, 7-5. A set with only one side filled stays.
   */
  private void lockScoreInputs() {
    List<View> viewList = new ArrayList<View>();
    List<FontEditText> editTextList = new ArrayList<>();
    // The scan only collects candidates; removal happens after the loop, so the indices 2i, 2i+1
    // and i stay valid while scanning.
    for (int i = 0; i < (scoreInputs.size() / 2); ++i) {
      FontEditText etHost = (FontEditText) scoreInputs.get(i * 2);
      FontEditText etOpponent = (FontEditText) scoreInputs.get(i * 2 + 1);
      if (!isFilled(etHost) && !isFilled(etOpponent)) {
        viewList.add(scoreRows.get(i));
        editTextList.add(etHost);
        editTextList.add(etOpponent);
      }
    }

    scoreInputs.removeAll(editTextList);
    for (int i = 0; i < viewList.size(); i ++) {
      removeView(viewList.get(i));
    }
    scoreRows.removeAll(viewList);

    // Every remaining field is normalized, given the locked style, cleared of focus and disabled.
    // A blank field left in a half-filled set shows "-".
    for (FontEditText editText : scoreInputs) {
      editText.setText(normalizeScore(editText.getText().toString()));
      editText.setBackgroundResource(R.drawable.shape_white_edittext);
      editText.setTextColor(getContext().getResources().getColor(R.color.grey_black_6));
      editText.clearFocus();
      editText.setEnabled(false);
    }
  }

  /**
   * Empty text becomes "-". Leading zeros are stripped only when they come before exactly one
   * nonzero digit: "07" and "007" become "7", while "00" and "010" are left unchanged.
   */
  private String normalizeScore(String score) {
    if (TextUtils.isEmpty(score)) {
      return "-";
    }
    Pattern p = Pattern.compile("^(0+)[1-9]$");
    Matcher m = p.matcher(score);
    if (m.matches()) {
      score = score.replaceAll("^(0+)", "");
    }

    return score;
  }

  /**
   * Only the background, text colour and enabled state change; the text is left as is.
   */
  private void unlockScoreInputs() {

    for (FontEditText editText : scoreInputs) {
      editText.setBackgroundResource(R.drawable.rounded_white_edittext);
      editText.setTextColor(getContext().getResources().getColor(R.color.grey_black_6));
      editText.setEnabled(true);
    }
  }

  /**
   * The target is the first input that is blank or "-", and the forward target is the next such
   * input after it. For example, with "6","4","-","-" the index is 2 and the next is 3. If nothing
   * is empty, the defaults 0 and 1 are used. With zeroScore both defaults are kept.
   */
  private void focusNextInput() {
    int index = 0;
    int nextFocusIndex = 1;

    if (zeroScore) {
      index = 0;
      nextFocusIndex = 1;
    } else {
      for (int i = 0; i < scoreInputs.size(); i ++) {
        FontEditText et = (FontEditText) scoreInputs.get(i);
        if (TextUtils.isEmpty(et.getText().toString().trim()) || "-".equals(et.getText().toString())) {
          index = i;
          break;
        }
      }

      for (int i = index + 1; i < scoreInputs.size(); i ++) {
        FontEditText et = (FontEditText) scoreInputs.get(i);
        if (TextUtils.isEmpty(et.getText().toString().trim()) || "-".equals(et.getText().toString())) {
          nextFocusIndex = i;
          break;
        }
      }
    }

    // scoreInputs must not be empty here, or the get throws IndexOutOfBoundsException.
    final FontEditText currentInput = (FontEditText) scoreInputs.get(index);
    currentInput.setFocusable(true);
    currentInput.requestFocus();
    simulateTap(currentInput);

    // Every input except the last offers Next, pointing at the chosen empty input. The last one
    // offers Done.
    if (index < scoreInputs.size() - 1) {
      currentInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
      currentInput.setNextFocusForwardId(scoreInputs.get(nextFocusIndex).getId());
    } else if (index == (scoreInputs.size() - 1)) {
      currentInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    // The listener is attached to the current input each time, so inputs that were focused earlier
    // keep the listener they were given then.
    currentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          // Next on an empty field reports false and returns true, which consumes the action so
          // focus stays put.
          if (TextUtils.isEmpty(v.getText().toString().trim()) || "-".equals(v.getText().toString())) {
            if (listener != null) {
              listener.onNextInput(false);
            }
            return true;
          } else {
            if (listener != null) {
              listener.onNextInput(true);
            }
            // After a filled field, the targets are recomputed from the current texts. The method
            // then returns false, so the editor's default Next handling also runs.
            unlockScoreInputs();
            focusNextInput();
          }

        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
          // Done hides the keyboard, then reports whether the field holds something other than
          // blank or "-".
          hideKeyboard();
          if (listener != null) {
            listener.onDone(!TextUtils.isEmpty(v.getText().toString().trim()) && !"-".equals(v.getText().toString()));
          }
        }
        return false;
      }
    });

  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (editMode) {
      FontEditText editText = (FontEditText) v;
      int editTextIndex = 0;
      int nextFocusIndex = 0;
      for (int i = 0; i < scoreInputs.size(); i ++) {
        if  (editText == scoreInputs.get(i)) {
          editTextIndex = i;
          break;
        }
      }
      for (int i = editTextIndex + 1; i < scoreInputs.size(); i ++) {
        FontEditText et = (FontEditText) scoreInputs.get(i);
        if (TextUtils.isEmpty(et.getText().toString().trim()) || "-".equals(et.getText().toString())) {
          nextFocusIndex = i;
          break;
        }
      }

      if (editTextIndex < scoreInputs.size() - 1) {
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setNextFocusForwardId(scoreInputs.get(nextFocusIndex).getId());
      } else if (editTextIndex == (scoreInputs.size() - 1) || nextFocusIndex == 0) {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
      }


      String text = editText.getText().toString();
      // On focus gain, a "-" placeholder is cleared so typing starts empty; otherwise the caret
      // moves to the end of the text.
      if (hasFocus) {
        //selected
        editText.setBackgroundResource(R.drawable.rounded_gray_edittext);
        editText.setTextColor(getContext().getResources().getColor(R.color.white));

        if ("-".equals(text)) {
          editText.setText("");
        } else {
          editText.setSelection(text.length());
        }
      } else {
        //not selected
        editText.setBackgroundResource(R.drawable.rounded_white_edittext);
        editText.setTextColor(getContext().getResources().getColor(R.color.grey_black_6));
        // On focus loss, a blank or "-" field goes back to showing "-".
        if ("".equals(text) || "-".equals(text)) {
          editText.setText("-");
        }

      }
    }
  }

  /**
   * Returns true when there are no inputs at all, or when any set has exactly one side filled,
   * such as "6" against "-". Sets filled on both sides, or on neither, pass.
   */
  public boolean hasPartialScore() {
    if (scoreInputs.size() == 0) {
      return true;
    }
    for (int i = 0; i < scoreInputs.size() / 2; ++i) {
      FontEditText etHost = (FontEditText) scoreInputs.get(i * 2);
      FontEditText etOpponent = (FontEditText) scoreInputs.get(i * 2 + 1);
      if (isFilled(etHost) && isFilled(etOpponent)) {
        continue;
      }
      if (!isFilled(etHost) && !isFilled(etOpponent)) {
        continue;
      }
      return true;
    }
    return false;
  }

  /**
   * A field counts as filled when it is not blank and contains no "-".
   */
  private boolean isFilled(EditText editText) {
    return !TextUtils.isEmpty(editText.getText().toString().trim()) && !editText.getText().toString().contains("-");
  }

  /**
   * Only sets with at least one side filled are compared, using the raw text. "6" against "6"
   * marks both fields in the tip colour and stops the scan. Sets with neither side filled are
   * reset to the normal colour; other sets keep the colour they already have.
   */
  public boolean hasTiedScore() {
    boolean hasTiedScore = false;
    for (int i = 0; i < scoreInputs.size(); i += 2) {
      FontEditText etHost = (FontEditText) scoreInputs.get(i);
      FontEditText etOpponent = (FontEditText) scoreInputs.get(i+1);
      if (isFilled(etHost) || isFilled(etOpponent)) {
        if (etHost.getText().toString().equals(etOpponent.getText().toString())) {
          hasTiedScore = true;
          etHost.setTextColor(getResources().getColor(R.color.score_tip_color));
          etOpponent.setTextColor(getResources().getColor(R.color.score_tip_color));
          break;
        }
      } else {
        etHost.setTextColor(getResources().getColor(R.color.grey_black_6));
        etOpponent.setTextColor(getResources().getColor(R.color.grey_black_6));
      }
    }

    return hasTiedScore;
  }

  private void simulateTap (final View view) {
    // After 500 ms a lone ACTION_UP at (0,0) is dispatched to the view on the main thread. Errors
    // are only printed.
    Observable.timer(500, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis() ;
            int action = MotionEvent.ACTION_UP;
            float x = 0.0f;
            float y = 0.0f;
            int metaState = 0;
            MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                action,
                x,
                y,
                metaState
            );

            // Dispatch touch event to view
            view.dispatchTouchEvent(motionEvent);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            throwable.printStackTrace();
          }
        });
  }

  /**
   * Hides the soft keyboard attached to this view's window, but only if the input method manager
   * reports itself active.
   */
  private void hideKeyboard() {
    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager.isActive() ) {
      inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }
  }

  /**
   * onNextInput receives whether the field had a value when Next was pressed. onDone receives the
   * same check when Done is pressed.
   */
  public interface ScoreEditListener {
    void onNextInput(boolean hasScore);
    void onDone(boolean hasScore);
  }

  /**
   * Each input must hold an integer; a "-" placeholder or a blank field makes parseInt throw
   * NumberFormatException. The pairs go to ScoreParser.formatSets in set order.
   */
  public String getScores() {
    List<SetScore> setScores = new ArrayList<>();
    for (int i = 0; i < (scoreInputs.size() / 2); ++i) {
      FontEditText editTextLeft = (FontEditText) scoreInputs.get(i * 2);
      FontEditText editTextRight = (FontEditText) scoreInputs.get(i * 2 + 1);
      SetScore setScore = new SetScore();
      setScore.setHostScore(Integer.parseInt(editTextLeft.getText().toString().trim()));
      setScore.setOpponentScore(Integer.parseInt(editTextRight.getText().toString().trim()));

      setScores.add(setScore);
    }

    return ScoreParser.formatSets(setScores);
  }

}
