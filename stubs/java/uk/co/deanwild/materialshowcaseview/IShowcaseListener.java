/*
 * Stand-in for uk.co.deanwild's materialshowcaseview (not served; see MaterialShowcaseView).
 */
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
