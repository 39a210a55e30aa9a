package qa.isc.idealHumanResources.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.models.EmployeeModel;

/**
 * Token field of employees, each drawn as a small label with the full name.
 */
public class EmployeeTokenizerView extends TokenCompleteTextView<EmployeeModel> {

    public EmployeeTokenizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(EmployeeModel employee) {
        TextView tokenView = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.token_view, (ViewGroup) getParent(), false);
        tokenView.setText(employee.getFullName());
        return tokenView;
    }

    /**
     * Employees come only from the suggestion list, since their ids are sent; typed text that
     * matches no suggestion makes no token.
     */
    @Override
    protected EmployeeModel defaultObject(String completionText) {
        return null;
    }
}
