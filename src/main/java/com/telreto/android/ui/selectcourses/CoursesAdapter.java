/*
 * Renders Course items as list rows, inflating each row through ArrayAdapter's layout handling and
 * caching its child views in a ViewHolder kept as the row's tag, so recycled rows skip the
 * lookups. getView builds or reuses the holder, then bind fills it from the Course at that
 * position. bind serves two row layouts: when a single details TextView exists, location, status,
 * hole count and price are joined into one line; otherwise each goes into its own view, hidden
 * when it has nothing to show. The photo loads through Glide when the course has a photo URI, else
 * a placeholder drawable is shown.
 */
package com.telreto.android.ui.selectcourses;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Course;

import java.util.ArrayList;
import java.util.List;

public class CoursesAdapter extends ArrayAdapter<Course> {

    public CoursesAdapter(Context context, List<Course> objects) {
        // Passing the text view id lets ArrayAdapter's own getView inflate course_item_2 and
        // locate the name view; it also writes the item's toString into that view, which bind then
        // overwrites with the course name.
        super(context, R.layout.course_item_2, R.id.text_course_name, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Null instead of convertView makes the superclass inflate a fresh row, so the
            // findViewById calls below run once per created row, not once per bind.
            convertView = super.getView(position, null, parent);
            holder.image = (ImageView) convertView.findViewById(R.id.image_course);
            holder.textCourseName = (TextView) convertView.findViewById(R.id.text_course_name);
            holder.textCourseLocation = (TextView) convertView.findViewById(R.id.text_course_location);
            holder.textCourseStatus = (TextView) convertView.findViewById(R.id.text_course_status);
            holder.textCourseHoles = (TextView) convertView.findViewById(R.id.text_course_holes);
            holder.textCoursePrice = (TextView) convertView.findViewById(R.id.text_course_price);
            holder.textCourseDetails = (TextView) convertView.findViewById(R.id.text_course_details);
            // The else branch casts the tag straight to ViewHolder, so every row this adapter
            // hands out must pass through this path first.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Course course = getItem(position);
        bind(course, holder);

        return convertView;
    }

    public void bind(Course course, ViewHolder holder) {
        if (course.getLastPhotoUri() != null) {
            Glide.with(getContext())
                    .load(course.getLastPhotoUri())
                    .centerCrop()
                    .into(holder.image);
        } else {
            // Clearing first cancels any Glide load still pending from the row's previous course,
            // so a late photo cannot land on top of the placeholder in a recycled row.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.drawable.course_placeholder);
        }

        holder.textCourseName.setText(course.getName());

        // The branch depends on whether the inflated layout contains text_course_details;
        // findViewById returned null for it when it does not.
        if (holder.textCourseDetails != null) {
            // Layouts with a single details line get everything joined into it
            List<String> courseDetails = new ArrayList<>();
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

            // Parts with no value are simply left out, so there is never an empty segment; for
            // example Austin, TX with no status, 18 holes and price scale 0 gives "Austin, TX | 18
            // holes".
            holder.textCourseDetails.setText(TextUtils.join(" | ", courseDetails));
        } else {
            String courseLocation = course.getCity() + ", " + course.getState();
            holder.textCourseLocation.setText(courseLocation);

            if (TextUtils.isEmpty(course.getStatus())) {
                // Visibility is set on both branches because a recycled row keeps whatever
                // visibility its previous course left.
                holder.textCourseStatus.setVisibility(View.GONE);
            } else {
                holder.textCourseStatus.setText(MiscUtils.capWord(course.getStatus()));
                holder.textCourseStatus.setVisibility(View.VISIBLE);
            }

            if (course.getHoleCount() > 0) {
                holder.textCourseHoles.setText(course.getHoleCount() + " holes");
                holder.textCourseHoles.setVisibility(View.VISIBLE);
            } else {
                holder.textCourseHoles.setVisibility(View.GONE);
            }

            if (course.getPriceScale() > 0) {
                holder.textCoursePrice.setText(MiscUtils.getPriceString(course.getPriceScale()));
                holder.textCoursePrice.setVisibility(View.VISIBLE);
            } else {
                holder.textCoursePrice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views cached for one row; bind reads only one of the two groups (the details view, or
     * location, status, holes and price), depending on which layout was inflated.
     */
    class ViewHolder {

        ImageView image;
        TextView textCourseName;
        TextView textCourseLocation;
        TextView textCourseStatus;
        TextView textCourseHoles;
        TextView textCoursePrice;
        TextView textCourseDetails;
    }
}
