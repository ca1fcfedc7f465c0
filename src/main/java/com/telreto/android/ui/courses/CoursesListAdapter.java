/*
 * Shows each Course in the given list as one row of course_item_2 and reports row taps to
 * OnCourseClickListener. The ViewHolder handles two forms of the layout. If a details text view
 * exists, location, status, holes and price are joined into one line; otherwise each goes to its
 * own view, which is hidden when its value is missing. Photos load through Glide at half size, and
 * a placeholder drawable is used when the course has no photo URI.
 */
package com.telreto.android.ui.courses;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.telreto.android.R;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Course;

import java.util.ArrayList;
import java.util.List;

public class CoursesListAdapter extends RecyclerView.Adapter<CoursesListAdapter.ViewHolder> {

    private final List<Course> courses;
    private final RequestManager glide;
    private final OnCourseClickListener itemClickListener;
    private final LayoutInflater inflater;

    public CoursesListAdapter(Context context, List<Course> courses, RequestManager glide,
            OnCourseClickListener listener) {
        this.courses = courses;
        this.glide = glide;
        this.itemClickListener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CoursesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.course_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(CoursesListAdapter.ViewHolder holder, int position) {
        holder.bind(courses.get(position));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Not static, so bind can reach the adapter's glide and click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        TextView textCourseName;

        TextView textCourseLocation;

        TextView textCourseStatus;

        TextView textCourseHoles;

        TextView textCoursePrice;

        TextView textCourseDetails;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_course);
            textCourseName = (TextView) itemView.findViewById(R.id.text_course_name);
            textCourseLocation = (TextView) itemView.findViewById(R.id.text_course_location);
            textCourseStatus = (TextView) itemView.findViewById(R.id.text_course_status);
            textCourseHoles = (TextView) itemView.findViewById(R.id.text_course_holes);
            textCoursePrice = (TextView) itemView.findViewById(R.id.text_course_price);
            textCourseDetails = (TextView) itemView.findViewById(R.id.text_course_details);
        }

        public void bind(final Course course) {
            if (course.getLastPhotoUri() != null) {
                // sizeMultiplier(0.5f) asks Glide for half the target size, so a 400-pixel-wide
                // view gets roughly a 200-pixel image, and centerCrop then fills the view.
                glide.load(course.getLastPhotoUri())
                        .sizeMultiplier(0.5f)
                        .centerCrop()
                        .into(image);

            } else {
                image.setImageResource(R.drawable.course_placeholder);
            }
            textCourseName.setText(course.getName());
            // The layout form is chosen by whether text_course_details was found.
            if (textCourseDetails != null) {
                List<String> courseDetails = new ArrayList<>();
                // Location always comes first. Empty status, zero holes and zero price scale are
                // left out, so city A, state B, no status, 9 holes and price scale 0 give "A, B |
                // 9 holes".
                courseDetails.add(course.getCity() + ", " + course.getState());
                if (!TextUtils.isEmpty(course.getStatus())) {
                    courseDetails.add(MiscUtils.capWord(course.getStatus()));
                }
                if (course.getHoleCount() > 0) {
                    courseDetails.add(course.getHoleCount() + " holes");
                }
                if (course.getPriceScale() > 0) {
                    courseDetails.add(MiscUtils.getPriceString(course.getPriceScale()));
                }
                textCourseDetails.setText(TextUtils.join(" | ", courseDetails));
            } else {
                String courseLocation = course.getCity() + ", " + course.getState();
                textCourseLocation.setText(courseLocation);
                // Each optional view is set both ways because rows are recycled. Only hiding would
                // leave the view gone for a later course that has the value.
                if (TextUtils.isEmpty(course.getStatus())) {
                    textCourseStatus.setVisibility(View.GONE);
                } else {
                    textCourseStatus.setText(MiscUtils.capWord(course.getStatus()));
                    textCourseStatus.setVisibility(View.VISIBLE);
                }
                if (course.getHoleCount() > 0) {
                    textCourseHoles.setText(course.getHoleCount() + " holes");
                    textCourseHoles.setVisibility(View.VISIBLE);
                } else {
                    textCourseHoles.setVisibility(View.GONE);
                }
                if (course.getPriceScale() > 0) {
                    textCoursePrice.setText(MiscUtils.getPriceString(course.getPriceScale()));
                    textCoursePrice.setVisibility(View.VISIBLE);
                } else {
                    textCoursePrice.setVisibility(View.GONE);
                }
            }
            // Set on every bind so the listener captures this row's current course.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onCourseClick(course);
                }
            });
        }
    }

    /**
     * Implemented by the host, which receives the tapped row's course.
     */
    public interface OnCourseClickListener {

        void onCourseClick(Course course);
    }
}
