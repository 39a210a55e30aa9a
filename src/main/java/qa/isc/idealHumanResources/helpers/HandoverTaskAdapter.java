/*
 * Binds a list of handover tasks to RecyclerView rows. onCreateViewHolder inflates
 * list_row_handover_task and keeps its four text views in a ViewHolder. onBindViewHolder fills
 * those views from the task at the position and sets a click listener that hands that task to the
 * details screen. The adapter stores the list reference it is given, so changes to that list
 * appear only after the caller notifies the adapter.
 */
package qa.isc.idealHumanResources.helpers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.activities.HandOverTaskDetailsActivity;
import qa.isc.idealHumanResources.models.HandOverTaskModel;

/**
 * One row per handover task; tapping a row opens HandOverTaskDetailsActivity with the task as
 * the "task" extra. A null list shows no rows.
 */
public class HandoverTaskAdapter extends RecyclerView.Adapter<HandoverTaskAdapter.ViewHolder> {

    /**
     * May be the application context: it is used for strings only, while the details screen is
     * started from the row's own (activity) context.
     */
    private final Context context;
    /**
     * May be null, because getItemCount guards it; onBindViewHolder does no null check of its own
     * and relies on that count of 0.
     */
    private final ArrayList<HandOverTaskModel> tasks;

    public HandoverTaskAdapter(Context context, ArrayList<HandOverTaskModel> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets layout params from the list, and attachToRoot is
        // false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_handover_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Captured final so the listener set in this bind opens the task shown now; every rebind
        // of a recycled holder replaces the listener.
        final HandOverTaskModel task = tasks.get(position);
        holder.taskView.setText(task.getTask());
        holder.delegateView.setText(task.getDelegateFullName());
        holder.projectView.setText(task.getProjectName());
        // The yes/no string resources are shown instead of true/false, so the text follows the
        // app's language.
        holder.acceptedView.setText(context.getString(task.isAccepted() ? R.string.yes : R.string.no));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), HandOverTaskDetailsActivity.class);
                intent.putExtra("task", task);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * Finds the four text views once per inflated row, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView taskView;
        final TextView delegateView;
        final TextView projectView;
        final TextView acceptedView;

        ViewHolder(View view) {
            super(view);
            taskView = view.findViewById(R.id.task);
            delegateView = view.findViewById(R.id.delegate);
            projectView = view.findViewById(R.id.project);
            acceptedView = view.findViewById(R.id.accepted);
        }
    }
}
