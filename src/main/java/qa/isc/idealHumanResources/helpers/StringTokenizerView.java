package qa.isc.idealHumanResources.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

import qa.isc.idealHumanResources.R;

/**
 * Token field whose tokens are plain strings, each drawn as a small label. It does not collapse
 * its tokens behind "+N", as clear() empties only the tokens it shows.
 */
public class StringTokenizerView extends TokenCompleteTextView<String> {

    public StringTokenizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowCollapse(false);
    }

    @Override
    protected View getViewForObject(String text) {
        TextView tokenView = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        tokenView.setText(text);
        return tokenView;
    }

    /**
     * Typed text becomes a token as it is.
     */
    @Override
    protected String defaultObject(String completionText) {
        return completionText;
    }
}
