/*
 * Shows a match's set scores as a row of columns: one inflated column per set, each with a host
 * and an opponent score field, plus an optional trailing column with the points of the game in
 * progress. Field references are kept flat in scoreEditTexts, with the host of set k at index 2k
 * and the opponent at 2k+1, and one delete button per set in deleteButtons; both lists run
 * parallel to the set columns, and the pending column, when shown, is always the last child.
 * setScores rebuilds the set columns, addSetRow appends one, and the delete dialog removes the
 * last. Typed edits reach the owner through OnScoreChangeListener only while setOnKeyboardChange
 * has reported the keyboard as visible, and toScoreString reads the fields back as a score string.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match_recording.TennisScoreHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.ScoreParser;
import unnamed.SetScore;
import unnamed.TimelineEventRecorder;
import unnamed.MatchSessionManager;
import unnamed.Logger;
import unnamed.DisplayUtil;

public class ScoreBoardScoreView extends LinearLayout implements View.OnFocusChangeListener {
	private static final String TAG = ScoreBoardScoreView.class.getSimpleName();

	/**
	 * Two fields per set column, host first; each field's view id is set to its index in this
	 * list, which the focus chain relies on.
	 */
	private List<FontEditText> scoreEditTexts = new ArrayList<>();
	private List<ImageView> deleteButtons = new ArrayList<>();
	private boolean editable;
	private ScoreBoardScoreView selfView = this;
	/**
	 * Index into scoreEditTexts of the field last focused, or -1 before any; kept by
	 * onFocusChange, focusLastEdit and the Next editor action.
	 */
	private int focusedIndex = -1;

	/**
	 * Pending-column state: the flag tells addSetRow to insert before the last child and getSetNum
	 * to discount it; the two scores are what toScoreString(false) appends.
	 */
	private boolean hasPendingRow = false;
	private int pendingHostScore;
	private int pendingOpponentScore;
	/**
	 * Resource id given to setBgColor, 0 until then; while it is 0, read-only fields use the
	 * default white shape drawable.
	 */
	private int bgColor;
	private boolean isLandscape = false;
	/**
	 * Cleared by disableFixedHeight; only columns created afterwards get the 120dp height instead
	 * of matching the parent.
	 */
	private boolean fixedHeight = true;

	public ScoreBoardScoreView(Context context) {
		this(context, null);
	}

	public ScoreBoardScoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScoreBoardScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private OnScoreChangeListener scoreChangeListener;
	/**
	 * Set by setOnKeyboardChange; gates the text watcher so that only edits made while the
	 * keyboard is up are reported.
	 */
	private boolean keyboardVisible;

	public interface OnScoreChangeListener {
		void onScoreChanged();
	}

	/**
	 * Shared by every score field. Because addSetRow attaches it before calling setText, the
	 * initial value also passes through afterTextChanged. Text that is empty or holds a minus sign
	 * is never reported.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			Logger.logDebug(TAG, "manual update score" + s.toString());

			if (!TextUtils.isEmpty(s.toString()) && !s.toString().contains("-") && keyboardVisible) {
				updateDeleteButtons();
				if (scoreChangeListener != null) {
					scoreChangeListener.onScoreChanged();
				}
			}
		}
	};

	/**
	 * Removes one child per set column from the front, so the pending column, being last,
	 * survives. The lists are cleared before rows are rebuilt so the new columns number from 1,
	 * and editable must be stored first because addSetRow reads it. A null list leaves the view
	 * with no set columns.
	 */
	public void setScores(List<SetScore> sets, boolean editable) {
		int rowCount = scoreEditTexts.size() / 2;
		for (int i = 0; i < rowCount; i++) {
			removeViewAt(0);
		}
		scoreEditTexts.clear();
		deleteButtons.clear();
		this.editable = editable;

		if (sets != null) {
			for (int i = 0; i < sets.size(); i++) {
				addSetRow(sets.get(i), false);
			}
		}
	}

	/**
	 * Builds one set column and registers its two fields and its delete button at the end of the
	 * lists. With focus true in edit mode, the new host field takes focus and the soft keyboard is
	 * shown.
	 */
	public void addSetRow(SetScore setScore, boolean focus) {
		View scoreView = View.inflate(getContext(), R.layout.item_finish_match_score, null);
		LinearLayout.LayoutParams scoreViewParams;
		if (fixedHeight) {
			// Each column is 44dp wide; its height follows the parent unless disableFixedHeight
			// was called.
			scoreViewParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 44), LayoutParams.MATCH_PARENT);
		} else {
			//height = 120
			scoreViewParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 44), DisplayUtil.dpToPx(getContext(), 120));
		}
		scoreView.setLayoutParams(scoreViewParams);
		FontTextView setNumberTextView = (FontTextView) scoreView.findViewById(R.id.tv_score_title);
		FontEditText hostScoreEditText = (FontEditText) scoreView.findViewById(R.id.et_host);
		FontEditText opponentScoreEditText = (FontEditText) scoreView.findViewById(R.id.et_opponent);


		hostScoreEditText.addTextChangedListener(textWatcher);
		opponentScoreEditText.addTextChangedListener(textWatcher);

		ImageView deleteButton = (ImageView) scoreView.findViewById(R.id.iv_delete);
		deleteButtons.add(deleteButton);

		hostScoreEditText.setText(String.valueOf(setScore.getHostScore()));
		scoreEditTexts.add(hostScoreEditText);

		opponentScoreEditText.setText(String.valueOf(setScore.getOpponentScore()));
		scoreEditTexts.add(opponentScoreEditText);

		// Editable rows bold both fields; read-only rows bold the larger score and neither on a
		// tie, though updateBoldScores below then restyles every read-only row.
		if (editable) {
			hostScoreEditText.getPaint().setFakeBoldText(true);
			opponentScoreEditText.getPaint().setFakeBoldText(true);
		} else {
			if (setScore.getHostScore() > setScore.getOpponentScore()) {
				hostScoreEditText.getPaint().setFakeBoldText(true);
			} else if (setScore.getHostScore() < setScore.getOpponentScore()) {
				opponentScoreEditText.getPaint().setFakeBoldText(true);
			}
		}

		if (hasPendingRow) {
			// Keeps the pending column last, so the new set sits just before it.
			addView(scoreView, getChildCount() - 1);//before the pending row
		} else {
			addView(scoreView);
		}

		scoreView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				updateDeleteButtons();
				return false;
			}
		});

		// The label takes the 1-based set number: once this row is added there are 2n fields, so n
		// is its number, e.g. the third row gives 6 / 2 = 3.
		setNumberTextView.setText(String.format(getResources().getString(R.string.ht_var_set), String.valueOf(scoreEditTexts.size() / 2)));
		// Ids equal list indexes, e.g. the third row gets 4 and 5, so setNextFocusForwardId can
		// name a neighbour by its index.
		hostScoreEditText.setId(scoreEditTexts.size() - 2);
		opponentScoreEditText.setId(scoreEditTexts.size() - 1);

		updateEditStyle();
		updateBoldScores();
		if (editable) {
			hostScoreEditText.setFocusable(true);
			opponentScoreEditText.setFocusable(true);
			if (focus) {
				focusLastEdit();
				updateDeleteButtons();
			}
		} else {
			hostScoreEditText.setFocusable(false);
			opponentScoreEditText.setFocusable(false);
		}
	}

	/**
	 * Hides every delete button, then, in edit mode, shows only the last set's button, and only
	 * when there are at least two sets and that set reads exactly 0 and 0. Its click toggles the
	 * keyboard and asks for confirmation.
	 */
	private void updateDeleteButtons() {
		for (int i = 0; i < deleteButtons.size(); i++) {
			deleteButtons.get(i).setVisibility(GONE);
		}
		if (editable) {
			for (int i = 0; i < deleteButtons.size(); i++) {
				if (i == (deleteButtons.size() - 1) && i != 0) {
					String lastHostScore = scoreEditTexts.get(scoreEditTexts.size() - 2).getText().toString().trim();
					String lastOpponentScore = scoreEditTexts.get(scoreEditTexts.size() - 1).getText().toString().trim();
					if ("0".equals(lastHostScore) && "0".equals(lastOpponentScore)) {
						deleteButtons.get(i).setVisibility(VISIBLE);
						deleteButtons.get(i).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								toggleKeyboard();
								showDeleteSetDialog();
							}
						});
					}
				}
			}
		}
	}

	/**
	 * bold the larger scores on screen if edittexts not focusable
	 */
	private void updateBoldScores() {
		// In read-only mode the last set always has both scores bold. For earlier sets the larger
		// score is bold and a tie bolds the host, e.g. 6-4, 3-6, 2-2 gives host, opponent, then
		// both. Needs at least one set, and every earlier field must hold an integer.
		if (!editable) {
			scoreEditTexts.get(scoreEditTexts.size() - 1).getPaint().setFakeBoldText(true);
			scoreEditTexts.get(scoreEditTexts.size() - 2).getPaint().setFakeBoldText(true);//last two eidttext is bold by default

			for (int i = 0; i < (scoreEditTexts.size() - 2) / 2; i++) {
				if (Integer.parseInt(scoreEditTexts.get(i * 2).getText().toString()) < Integer.parseInt(scoreEditTexts.get(i * 2 + 1).getText().toString())) {
					scoreEditTexts.get(i * 2).getPaint().setFakeBoldText(false);
					scoreEditTexts.get(i * 2 + 1).getPaint().setFakeBoldText(true);
				} else {
					scoreEditTexts.get(i * 2).getPaint().setFakeBoldText(true);
					scoreEditTexts.get(i * 2 + 1).getPaint().setFakeBoldText(false);
				}
			}
		}
	}

	private void showDeleteSetDialog() {
		String title = getResources().getString(R.string.s_delete_set);
		String des = getResources().getString(R.string.s_delete_set_des);
		String button = getResources().getString(R.string.s_delete_set);
		final ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
		confirmDialog.showConfirmDialog(title, des, button, new ConfirmDialog.ButtonListener() {
			@Override
			public void onConfirm() {
				// A single remaining child is never deleted. The timeline is rewound and the manual
				// score sent once the stored scores have changed.
				if (selfView.getChildCount() != 1) {
					// Removes the last set column, which is the second-to-last child while the
					// pending column is shown. The lists are then trimmed to match, so bolding and
					// focus act on the new last set.
					selfView.removeViewAt(selfView.getChildCount() - (hasPendingRow ? 2 : 1));
					deleteButtons.remove(deleteButtons.size() - 1);
					scoreEditTexts.remove(scoreEditTexts.size() - 1);
					scoreEditTexts.remove(scoreEditTexts.size() - 1);
					updateBoldScores();
					focusLastEdit();
					// The pending row leaves the layout too. Runs before getSetNum below, because
					// getSetNum reads the pending flag this clears.
					removePendingRow();
					clearPendingRow();
					//update sequence number
					MatchSessionManager.getInstance().setSetAndGameSeq(selfView.getSetNum(), 1);
					//update scores
					MatchSessionManager.getInstance().updateScores(selfView.toScoreString(true));
					TimelineEventRecorder.undoLastEvent();
					TimelineEventRecorder.updateManualScore();
				}
				// Dismissed whether or not a set was removed.
				confirmDialog.dismiss();
			}

			@Override
			public void onSecondButton() {

			}

			@Override
			public void onCancel() {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	/**
	 * Resets all pending state but does not detach pendingRow from the layout, which is why the
	 * delete path calls removePendingRow first.
	 */
	private void clearPendingRow() {
		if (pendingOpponentText != null)
			pendingOpponentText.setVisibility(GONE);
		if (pendingHostText != null)
			pendingHostText.setVisibility(GONE);
		pendingOpponentText = null;
		pendingHostText = null;
		pendingHostScore = 0;
		pendingOpponentScore = 0;
		hasPendingRow = false;
	}


	/**
	 * Applies edit or read-only styling to every field. Editable fields get this view as their
	 * focus listener, which drives the focus styling and the IME chaining.
	 */
	private void updateEditStyle() {
		for (FontEditText editText : scoreEditTexts) {
			if (editable) {
				editText.setBackgroundResource(R.drawable.rounded_white_edittext);
				editText.setTextColor(getContext().getResources().getColor(R.color.grey_black_6));
				editText.setEnabled(true);
				editText.setOnFocusChangeListener(this);

				editText.clearFocus();
			} else {
				editText.setBackgroundResource(bgColor == 0 ? R.drawable.shape_white_edittext : bgColor);
				editText.setTextColor(getContext().getResources().getColor(R.color.grey_black_6));
				editText.clearFocus();
				editText.setEnabled(false);
			}
		}
	}


	/**
	 * Parses the text of a score field, ignoring minus signs.
	 *
	 * @param score the source score
	 * @return the score, or 0 if the text is empty
	 */
	private int parseScore(String score) {
		// For example "-3" becomes 3, "007" becomes 7, and "" or "-" becomes 0; any other
		// non-digit text makes Integer.parseInt throw NumberFormatException.
		if (score.contains("-")) {
			score = score.replaceAll("-", "");
		}
		if (TextUtils.isEmpty(score)) {
			return 0;
		}
		if (Pattern.compile("^(0+)[1-9]$").matcher(score).matches()) {
			return Integer.parseInt(score.replaceAll("^(0+)", ""));
		}
		return Integer.parseInt(score);
	}


	/**
	 * focus the host score of the last set
	 */
	private void focusLastEdit() {

		// Targets the host field of the last set, so at least one set row must exist or the lookup
		// throws.
		focusedIndex = scoreEditTexts.size() - 2;

		FontEditText editText = scoreEditTexts.get(focusedIndex);
		editText.setFocusable(true);
		editText.requestFocus();
		editText.setBackgroundResource(R.drawable.rounded_gray_edittext);
		showKeyboard(editText);

		// In landscape the keyboard is kept from taking over the screen with an extract editor; in
		// portrait the Next key leads to the same set's opponent field, whose id equals its index.
		if (isLandscape) {
			editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		} else {
			editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			editText.setNextFocusForwardId(scoreEditTexts.get(scoreEditTexts.size() - 1).getId());
		}

		// Next only advances focusedIndex and Done toggles the keyboard; returning false leaves
		// the platform's default handling in place, so focus still moves on Next.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					focusedIndex++;
				} else if (actionId == EditorInfo.IME_ACTION_DONE) {
					toggleKeyboard();
				}
				return false;
			}
		});
	}

	/**
	 * Forces the keyboard up for the given field, then refreshes the delete buttons, which depend
	 * on edit mode and the last set's scores.
	 */
	private void showKeyboard(View editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		updateDeleteButtons();
	}

	private void toggleKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}


	/**
	 * Walks the pairs and reports the first equal one; a freshly added 0-0 set counts as tied, and
	 * a view with no sets returns false.
	 */
	public boolean hasTiedSet() {
		for (int i = 0; i < scoreEditTexts.size(); i += 2) {
			if (parseScore(scoreEditTexts.get(i).getText().toString()) == parseScore(scoreEditTexts.get(i + 1).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Finds the field's index by identity; a view not in the list leaves focusedIndex at its
		// previous value.
		FontEditText editText = ((FontEditText) v);
		for (int i = 0; i < scoreEditTexts.size(); i++) {
			if (editText == scoreEditTexts.get(i)) {
				focusedIndex = i;
				break;
			}
		}

		// In portrait every field but the last gets Next pointing at the following index, so focus
		// runs host to opponent and on to the next set's host; the very last field gets Done.
		// Landscape leaves the IME options as they were.
		if (focusedIndex < scoreEditTexts.size() - 1) {
			if (!isLandscape) {
				editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				editText.setNextFocusForwardId(scoreEditTexts.get(focusedIndex + 1).getId());
			}
		} else if (focusedIndex == scoreEditTexts.size() - 1) {
			if (!isLandscape) {
				editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			}
		}
		updateFocusStyle(hasFocus, editText);
	}

	/**
	 * Focused fields turn grey with green text and the cursor moves to the end; unfocused fields
	 * revert to white with grey text. Either way an empty field is refilled with "0", which keeps
	 * it parseable by toScoreString.
	 */
	private void updateFocusStyle(boolean hasFocus, FontEditText v) {
		String text = v.getText().toString();
		if (hasFocus) {
			v.setBackgroundResource(R.drawable.rounded_gray_edittext);
			v.setTextColor(getContext().getResources().getColor(R.color.zepp_green_light));
			if ("".equals(text)) {
				v.setText("0");
			} else {
				v.setSelection(text.length());
			}
		} else {
			v.setBackgroundResource(R.drawable.rounded_white_edittext);
			v.setTextColor(getContext().getResources().getColor(R.color.grey_black_6));
			if ("".equals(text)) {
				v.setText("0");
			}
		}
	}

	public void setOnScoreChangeListener(OnScoreChangeListener listener) {
		this.scoreChangeListener = listener;
	}


	private FontEditText pendingHostText;
	private FontEditText pendingOpponentText;
	private View pendingRow;

	/**
	 * Shows the game in progress in a trailing read-only column. With showScore true the raw
	 * numbers are printed; otherwise TennisScoreHelper turns them into the display pair. The
	 * column is built and appended once, later calls only rewrite its two texts, and the raw
	 * values are always stored for toScoreString.
	 */
	public void showPendingScore(boolean showScore, int hostScore, int opponentScore) {
		int backgroundResource = R.drawable.shape_white_edittext;
		pendingHostScore = hostScore;
		pendingOpponentScore = opponentScore;
		Pair<String, String> score;
		if (showScore) {
			score = new Pair<>(String.valueOf(hostScore), String.valueOf(opponentScore));
		} else {
			score = TennisScoreHelper.getInstance().getDisplayPoints(hostScore, opponentScore);
		}

		if (!hasPendingRow) {
			pendingRow = View.inflate(getContext(), R.layout.item_finish_match_score, null);
			// Always 44dp wide and as tall as the parent, regardless of disableFixedHeight.
			LinearLayout.LayoutParams scoreViewParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 44), LayoutParams.MATCH_PARENT);
			pendingRow.setLayoutParams(scoreViewParams);
			FontTextView setNumberTextView = (FontTextView) pendingRow.findViewById(R.id.tv_score_title);
			pendingHostText = (FontEditText) pendingRow.findViewById(R.id.et_host);
			pendingOpponentText = (FontEditText) pendingRow.findViewById(R.id.et_opponent);

			pendingHostText.setText(score.first);
			pendingOpponentText.setText(score.second);

			pendingHostText.getPaint().setFakeBoldText(true);
			pendingOpponentText.getPaint().setFakeBoldText(true);


			setNumberTextView.setText(R.string.zt_points);


			pendingHostText.setBackgroundResource(bgColor == 0 ? R.drawable.shape_white_edittext : bgColor);
			pendingHostText.setTextColor(getContext().getResources().getColor(R.color.zepp_green_light));
			pendingHostText.clearFocus();
			pendingHostText.setEnabled(false);

			pendingOpponentText.setBackgroundResource(bgColor == 0 ? backgroundResource : bgColor);
			pendingOpponentText.setTextColor(getContext().getResources().getColor(R.color.zepp_green_light));
			pendingOpponentText.clearFocus();
			pendingOpponentText.setEnabled(false);

			addView(pendingRow);

			hasPendingRow = true;
		} else {
			pendingHostText.setText(score.first);
			pendingOpponentText.setText(score.second);
		}
	}

	/**
	 * Stores the id for columns styled later and paints the existing fields, pending ones
	 * included, with the resolved color.
	 */
	public void setBgColor(int colorRes) {
		bgColor = colorRes;
		for (int i = 0; i < scoreEditTexts.size(); i++) {
			scoreEditTexts.get(i).setBackgroundColor(getResources().getColor(colorRes));
		}
		if (hasPendingRow) {
			pendingHostText.setBackgroundColor(getResources().getColor(colorRes));
			pendingOpponentText.setBackgroundColor(getResources().getColor(colorRes));
		}
	}

	public int getSetNum() {
		// Counts child views, minus one while the pending row is shown.
		return !hasPendingRow ? getChildCount() : getChildCount() - 1;
	}

	public void centerScores() {
		for (int i = 0; i < scoreEditTexts.size(); i++) {
			scoreEditTexts.get(i).setGravity(Gravity.CENTER);
		}

	}

	public void setIsLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	public void disableFixedHeight() {
		fixedHeight = false;
	}

	/**
	 * setNum is 1-based; the first set never gets a delete button, and read-only mode shows none.
	 */
	public void showDeleteButton(int setNum) {
		if (editable && setNum > 1) {
			deleteButtons.get(setNum - 1).setVisibility(VISIBLE);
		}
	}

	/**
	 * Each pair is read with Integer.parseInt, so a field holding anything but an integer throws.
	 * Passing true, or having no pending column, formats the sets alone; only false with a pending
	 * column adds the stored pending points.
	 */
	public String toScoreString(boolean withcurrentGame) {
		List<SetScore> scores = new ArrayList<>();
		for (int i = 0; i < scoreEditTexts.size() / 2; i++) {
			SetScore setScore = new SetScore();
			setScore.setHostScore(Integer.parseInt(scoreEditTexts.get(i * 2).getText().toString().trim()));
			setScore.setOpponentScore(Integer.parseInt(scoreEditTexts.get(i * 2 + 1).getText().toString().trim()));
			scores.add(setScore);
		}
		if (withcurrentGame || !hasPendingRow) {
			return ScoreParser.formatSets(scores);
		} else {
			return ScoreParser.formatSets(scores, pendingHostScore, pendingOpponentScore);
		}

	}

	/**
	 * A hidden keyboard clears focus from the last focused field, which brings the unfocused
	 * styling, and hides all delete buttons; a shown keyboard recomputes them. The flag also gates
	 * the text watcher.
	 */
	public void setOnKeyboardChange(boolean isVisible) {
		this.keyboardVisible = isVisible;
		if (!keyboardVisible) {
			if (focusedIndex != -1) {
				scoreEditTexts.get(focusedIndex).clearFocus();
				for (int i = 0; i < deleteButtons.size(); i++) {
					deleteButtons.get(i).setVisibility(GONE);
				}
			}
		} else {
			updateDeleteButtons();
		}
	}

	/**
	 * Detaches the pending column but keeps its field references and scores; the next
	 * showPendingScore then builds a fresh column, while clearPendingRow resets the rest.
	 */
	public void removePendingRow() {
		if (hasPendingRow) {
			removeView(pendingRow);
			hasPendingRow = false;
		}
	}
}
