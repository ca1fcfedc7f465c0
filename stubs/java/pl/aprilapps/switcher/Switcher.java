/*
 * Stand-in for pl.aprilapps' Switcher (not served): shows one of the content, progress and error
 * views it is built with and hides the others.
 */
package pl.aprilapps.switcher;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Switcher {

    private final List<View> contentViews;
    private final List<View> progressViews;
    private final List<View> errorViews;

    private Switcher(Builder builder) {
        contentViews = builder.contentViews;
        progressViews = builder.progressViews;
        errorViews = builder.errorViews;
    }

    public void showContentView() {
        show(contentViews);
    }

    public void showProgressView() {
        show(progressViews);
    }

    public void showErrorView() {
        show(errorViews);
    }

    private void show(List<View> shown) {
        for (List<View> group : new List[]{contentViews, progressViews, errorViews}) {
            for (View view : group) {
                view.setVisibility(group == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static class Builder {
        private final List<View> contentViews = new ArrayList<>();
        private final List<View> progressViews = new ArrayList<>();
        private final List<View> errorViews = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addContentView(View view) {
            contentViews.add(view);
            return this;
        }

        public Builder addProgressView(View view) {
            progressViews.add(view);
            return this;
        }

        public Builder addErrorView(View view) {
            errorViews.add(view);
            return this;
        }

        /** The error view's own label, which keeps the text its layout gives it. */
        public Builder setErrorLabel(TextView label) {
            return this;
        }

        public Switcher build() {
            return new Switcher(this);
        }
    }
}
