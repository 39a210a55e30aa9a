/*
 * Shows one hand-over task, read from the "task" intent extra, in read-only text views: the task,
 * the delegate name, the project, the description and whether the task was accepted. The toolbar
 * serves as the action bar, and its navigation arrow behaves like the back button.
 */
package qa.isc.idealHumanResources.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.models.HandOverTaskModel;

public class HandOverTaskDetailsActivity extends AppCompatActivity {
    //region Bindings

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.task)
    TextView taskView;

    @BindView(R.id.delegate)
    TextView delegateView;

    @BindView(R.id.project)
    TextView projectView;

    @BindView(R.id.description)
    TextView descriptionView;

    @BindView(R.id.punch)
    TextView isAcceptedView;

    //endregion Bindings

    //region Events

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_over_task_details);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if no action bar was installed; setSupportActionBar above is
        // what provides it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // fillForm reads the model with no null check, so the caller must supply this extra.
        HandOverTaskModel model = getIntent().getParcelableExtra("task");

        fillForm(model);
    }

    //endregion Events

    //region Methods

    private void fillForm(HandOverTaskModel model) {
        taskView.setText(model.getTask());
        delegateView.setText(model.getDelegateFullName());
        projectView.setText(model.getProjectName());
        descriptionView.setText(model.getDescription());
        // The acceptance flag is shown as the localized yes or no string.
        isAcceptedView.setText(getString(model.isAccepted() ? R.string.yes : R.string.no));
    }

    //endregion Methods
}
