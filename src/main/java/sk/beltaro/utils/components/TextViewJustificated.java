package sk.beltaro.utils.components;

import androidx.core.content.ContextCompat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import sk.beltaro.reminder.R;

public class TextViewJustificated extends AppCompatTextView {

	/**
	 * Set by the first buildSpannableText call. After that, setText passes styled text (such as
	 * the parsed text that the view hands back) through, and parses plain text again.
	 */
	boolean linksApplied = false;

	public TextViewJustificated(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The match is greedy, running from the first [h] to the last [h] on a line, since the dot
	 * does not cross line breaks. Several marked pairs on one line form a single match.
	 */
	public ArrayList<MatchRange> findHighlightRanges(String text) {
		ArrayList<MatchRange> ranges = new ArrayList<>();
		// PATTERN: text wrapped in [h] markers
		String pattern = "\\[h\\](.*)\\[h\\]";
		Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher matcher = r.matcher(text);
		while (matcher.find()) {
			int startPos = matcher.start(0);
			int endPos = matcher.end(0);
			String real = text.substring(startPos, endPos);
			ranges.add(new MatchRange(real, startPos, endPos));
		}
		return ranges;
	}

	/** Removes the [h] markers in any case, as findHighlightRanges finds them. */
	private static String removeMarkers(String text) {
		return text.replaceAll("(?i)\\[h\\]", "");
	}

	public ArrayList<MatchRange> findLinkRanges(String text) {
		ArrayList<MatchRange> ranges = new ArrayList<>();
		// PATTERN: web address with optional scheme and www prefix
		String pattern = "((http|https)://)?(www.)?[a-zA-Z0-9@:%._\\+~#?&//=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%._\\+~#?&//=]*)";
		Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher matcher = r.matcher(text);
		while (matcher.find()) {
			int startPos = matcher.start(0);
			int endPos = matcher.end(0);
			String real = text.substring(startPos, endPos);
			ranges.add(new MatchRange(real, startPos, endPos));
		}
		return ranges;
	}

	@Override
	public void setText(CharSequence text, BufferType buffType) {
		// Null or empty text becomes an empty string and leaves linksApplied unchanged.
		if ((text == null) || (text.length() == 0)) {
			super.setText("", buffType);
			return;
		}
		if (!linksApplied || !(text instanceof Spanned)) {
			String originalText = text.toString();
			SpannableString spanText = buildSpannableText(originalText);
			super.setText(spanText, buffType);
		} else {
			super.setText(text, buffType);
		}
	}

	public SpannableString buildSpannableText(String text) {
		// Markers are removed in any case, as the pattern finds them; links are found in the text
		// without them, so their offsets fit the shown text.
		String strippedText = removeMarkers(text);
		ArrayList<MatchRange> links = findLinkRanges(strippedText);
		ArrayList<MatchRange> bolds = findHighlightRanges(text);
		SpannableString spannableText = new SpannableString(strippedText);
		final Context context = getContext();
		for (MatchRange matchRange : links) {

			// building URL
			String url = matchRange.getText();
			// Text without a scheme gets https added. The check looks anywhere in the match, not
			// only at its start.
			if (!url.contains("http://") && !url.contains("https://")) {
				url = "https://" + url;
			}
			final String finalUrl = url;

			spannableText.setSpan(new URLSpan(url) {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(finalUrl));
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException exc) {
						Toast.makeText(context, "No internet browser found on device!", Toast.LENGTH_SHORT).show();
					}
				}
			}, matchRange.getStart(), matchRange.getEnd(), 0);
			spannableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.linkColor)), matchRange.getStart(), matchRange.getEnd(), 0);
		}

		for (MatchRange boldRange : bolds) {
			// Each bound moves back by the markers removed before it. Example: [h]abc[h] at 0 to 9
			// styles 0 to 3 of the stripped text, and a second one on the next line starts six
			// characters earlier than in the marked text.
			int start = removeMarkers(text.substring(0, boldRange.getStart())).length();
			int end = removeMarkers(text.substring(0, boldRange.getEnd())).length();
			spannableText.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
			spannableText.setSpan(new StyleSpan(Typeface.ITALIC), start, end, 0);
		}
		linksApplied = true;
		// Replaces any touch listener set earlier on this view.
		this.setOnTouchListener(new LinkTouchListener(spannableText));
		return spannableText;
	}

	class MatchRange {
		private String text;
		private int start, end;

		MatchRange(String text, int start, int end) {
			this.text = text;
			this.start = start;
			this.end = end;
		}

		public int getEnd() {
			return this.end;
		}

		public int getStart() {
			return this.start;
		}

		public String getText() {
			return this.text;
		}
	}

	// Dispatches taps on the text to its clickable spans
	class LinkTouchListener implements OnTouchListener {

		Spannable spannable;

		public LinkTouchListener(Spannable sText) {
			spannable = sText;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();

			if (!(v instanceof TextView)) {
				return false;
			}

			TextView widget = (TextView)v;

			// DOWN selects the touched link and UP opens it. Other actions are not consumed.
			if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_DOWN)) {
				int x = (int)event.getX();
				int y = (int)event.getY();

				// Converts the touch to layout coordinates by removing padding and adding scroll.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);

				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(spannable, spannable.getSpanStart(link[0]),
								spannable.getSpanEnd(link[0]));
					}

					// The event is consumed only when a link was hit. Otherwise the selection is
					// cleared and the event passes on.
					return true;
				} else {
					Selection.removeSelection(spannable);
				}
			}

			return false;
		}
	}
}
