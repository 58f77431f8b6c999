/*
 * Inflates one reserved-conference row layout and keeps its title, time, join, divider and arrow
 * views in public fields, so callers can fill them without looking them up again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AppointmentViewHolder {
    public View rootView;
    public TextView titleView;
    public TextView timeView;
    public TextView joinButton;
    public View dividerView;
    public View arrowView;


    public AppointmentViewHolder(Context context, ViewGroup parent) {
        // Passing false for attachToRoot resolves layout params against the parent but leaves
        // adding rootView to the caller.
        rootView = LayoutInflater.from(context).inflate(ResourceIds.Layouts.layout_reserved_conf_holder, parent, false);
        titleView = (TextView) rootView.findViewById(ResourceIds.Ids.tv_appointment_title);
        timeView = (TextView) rootView.findViewById(ResourceIds.Ids.tv_appointment_time);
        joinButton = (TextView) rootView.findViewById(ResourceIds.Ids.tv_join_conf);
        dividerView = rootView.findViewById(ResourceIds.Ids.divider_line);
        arrowView = rootView.findViewById(ResourceIds.Ids.right_arrow);
    }
}
