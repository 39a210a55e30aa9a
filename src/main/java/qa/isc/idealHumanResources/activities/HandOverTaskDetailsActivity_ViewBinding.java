/*
 * Links a HandOverTaskDetailsActivity to its layout by looking up the toolbar and five text views
 * by id and storing them in the activity's bound fields; unbind nulls those fields again. No click
 * listeners are attached here, since the activity sets its own navigation listener.
 */
package qa.isc.idealHumanResources.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qa.isc.idealHumanResources.R;

public class HandOverTaskDetailsActivity_ViewBinding implements Unbinder {
    //region Bindings

    private HandOverTaskDetailsActivity target;

    //endregion

    //region Constructors

    public HandOverTaskDetailsActivity_ViewBinding(HandOverTaskDetailsActivity target) {
        // Searches from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public HandOverTaskDetailsActivity_ViewBinding(HandOverTaskDetailsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.taskView = Utils.findRequiredViewAsType(source, R.id.task, "field 'taskView'", TextView.class);
        target.delegateView = Utils.findRequiredViewAsType(source, R.id.delegate, "field 'delegateView'", TextView.class);
        target.projectView = Utils.findRequiredViewAsType(source, R.id.project, "field 'projectView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
        // The punch id backs the field that holds the yes or no acceptance text.
        target.isAcceptedView = Utils.findRequiredViewAsType(source, R.id.punch, "field 'isAcceptedView'", TextView.class);
    }

    //endregion

    //region Events

    @Override
    public void unbind() {
        HandOverTaskDetailsActivity target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.taskView = null;
        target.delegateView = null;
        target.projectView = null;
        target.descriptionView = null;
        target.isAcceptedView = null;
    }

    //endregion
}
