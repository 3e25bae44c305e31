/*
 * Builds a side menu that slides in from a layout, attaches it to a parent layout the caller
 * passes in, and opens or closes it from swipes, taps and calls from other code. The constructor
 * creates the swipe listener. initLayoutComponents then inflates the views, sets their labels from
 * stored preferences, builds both animators and starts the closing slide at once, so the menu
 * starts hidden. isMenuToggled records whether the menu counts as open: toggleSlideMenu only opens
 * it and hideMenu only closes it. Two menu entries restart MainActivity and reset shared state
 * held in CommonProperties.
 */
package com.taltenia.app.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.taltenia.app.MainActivity;
import com.taltenia.app.R;

import java.lang.ref.WeakReference;

public class SwipeMenu extends LinearLayout {
    //Variables
    private final Activity context;

    //Text views
    private CustomTextView
            textViewSwipeMenuSubscription,
            textViewSwipeMenuBeginning,
            textViewSwipeMenuCompare,
            textViewSwipeMenuChangeLanguage;

    /**
     * True while the menu counts as open. It starts true only so that the first hideMenu call in
     * initLayoutComponents passes its check and runs the slide-out.
     */
    private boolean isMenuToggled;

    /**
     * Both animators move the container's x property between -30 and 0 pixels over 200 ms. Only
     * the slide-out has a listener.
     */
    private ObjectAnimator animationSlideIn, animationSlideOut;

    /**
     * The full-screen root is the view added to the parent layout and resized to hide or show the
     * menu. The container inside it is the view that slides and receives swipes.
     */
    private LinearLayout linearLayoutFullScreen, linearLayoutLayoutSwipeMenuContainer;

    public SwipeMenu(Activity context, ViewGroup parentLayout, ViewGroup backgroundLayout) {
        super(context);
        this.context = context;
        this.parentLayout = new WeakReference<>(parentLayout);
        this.backgroundLayout = new WeakReference<>(backgroundLayout);
        // A right swipe opens the menu and a left swipe closes it; vertical swipes do nothing.
        onSwipeTouchListener = new OnSwipeTouchListener(context) {
            @Override
            public void onSwipeRight() {
                toggleSlideMenu();
            }

            @Override
            public void onSwipeLeft() {
                hideMenu();
            }

            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeBottom() {

            }
        };
        // Runs last because it uses the swipe listener and both weak references set above.
        initLayoutComponents();
    }

    /**
     * Held only weakly, so these references do not keep the two layouts from being
     * garbage-collected; each use reads them through get().
     */
    private final WeakReference<ViewGroup> parentLayout, backgroundLayout;

    private void initLayoutComponents() {
        isMenuToggled = true;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout attributes are not applied. The view
        // is attached to parentLayout at the end of this method, not to this SwipeMenu.
        linearLayoutFullScreen = (LinearLayout) layoutInflater.inflate(R.layout.layout_swipe_menu, null);
        linearLayoutLayoutSwipeMenuContainer = linearLayoutFullScreen.findViewById(R.id.relativeLayoutSwipeMenuContainer);
        RelativeLayout relativeLayout = linearLayoutFullScreen.findViewById(R.id.relativeLayoutSwipeMenuClose);
        textViewSwipeMenuChangeLanguage = linearLayoutFullScreen.findViewById(R.id.textViewSwipeMenuChangeLanguage);
        textViewSwipeMenuSubscription = linearLayoutFullScreen.findViewById(R.id.textViewSwipeMenuSubscription);
        textViewSwipeMenuBeginning = linearLayoutFullScreen.findViewById(R.id.textViewSwipeMenuBeginning);
        textViewSwipeMenuCompare = linearLayoutFullScreen.findViewById(R.id.textViewSwipeMenuCompare);

        // A nonzero owned preference swaps the subscription entry for the home and compare
        // entries. At zero, their visibility stays as the layout sets it.
        if (SharedPreferencesHelper.getIntegerPreference("owned") != 0){
            textViewSwipeMenuSubscription.setVisibility(GONE);
            textViewSwipeMenuBeginning.setVisibility(VISIBLE);
            textViewSwipeMenuCompare.setVisibility(VISIBLE);
        }
        // The animators must exist before hideMenu starts the slide-out. Because isMenuToggled is
        // true, this first call closes the menu, which ends at 0x0 behind the background layout.
        initSlideAnimations();
        hideMenu();
        // One listener serves both the menu container and the parent layout, so a right swipe
        // anywhere on the parent opens the menu.
        linearLayoutLayoutSwipeMenuContainer.setOnTouchListener(onSwipeTouchListener);
        parentLayout.get().setOnTouchListener(onSwipeTouchListener);

        textViewSwipeMenuChangeLanguage.setText(SharedPreferencesHelper.getStringPreference("change_text"));
        textViewSwipeMenuSubscription.setText(SharedPreferencesHelper.getStringPreference("subscribe"));
        textViewSwipeMenuBeginning.setText(SharedPreferencesHelper.getStringPreference("home"));
        textViewSwipeMenuCompare.setText(SharedPreferencesHelper.getStringPreference("compare"));


        // Tapping the close area hides the menu the same way a left swipe does.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMenu();
            }
        });

        setOnClickListenerBeginning();
        setOnClickListenerCompare();
        parentLayout.get().addView(linearLayoutFullScreen);
    }

    private void setOnClickListenerCompare(){
        textViewSwipeMenuCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only schedules the close, so the same activity can still start the new
                // MainActivity. After that the shared fragment stack is cleared, the compare flag
                // is set and first_car is stored as 0.
                Intent intent = new Intent(CommonProperties.getActivity(), MainActivity.class);
                CommonProperties.getActivity().finish();
                CommonProperties.getActivity().startActivity(intent);
                CommonProperties.fragmentStack.clear();
                CommonProperties.isCompareClicked = true;
                SharedPreferencesHelper.putString("first_car", "0");
            }
        });
    }

    private void setOnClickListenerBeginning(){
        textViewSwipeMenuBeginning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same restart as the compare entry, except that the compare flag is cleared and
                // first_car keeps its stored value.
                Intent intent = new Intent(CommonProperties.getActivity(), MainActivity.class);
                CommonProperties.getActivity().finish();
                CommonProperties.getActivity().startActivity(intent);
                CommonProperties.fragmentStack.clear();
                CommonProperties.isCompareClicked = false;
            }
        });
    }

    private void initSlideAnimations() {
        //region Initializing "Slide In" Animation
        animationSlideIn = ObjectAnimator.ofFloat(linearLayoutLayoutSwipeMenuContainer, "x",
                -30, 0);
        animationSlideIn.setDuration(200);
        animationSlideIn.setInterpolator(new FastOutSlowInInterpolator());
        //endregion

        //region Initializing "Slide Out" Animation
        animationSlideOut = ObjectAnimator.ofFloat(linearLayoutLayoutSwipeMenuContainer, "x",
                0, -30);
        animationSlideOut.setDuration(200);
        animationSlideOut.setInterpolator(new FastOutSlowInInterpolator());
        // onAnimationStart clears the parent's background color as the slide begins.
        // onAnimationEnd marks the menu closed, collapses the full-screen root to 0x0 and brings
        // the background layout in front of its siblings.
        animationSlideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                parentLayout.get().setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This also runs when toggleSlideMenu cancels a running slide-out, because
                // cancel() ends the animation and so calls onAnimationEnd.
                isMenuToggled = false;
                linearLayoutFullScreen.setLayoutParams(new LayoutParams(0, 0));
                backgroundLayout.get().bringToFront();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        //endregion
    }

    /**
     * Listens for swipes on the menu container and the parent layout
     */
    private final OnSwipeTouchListener onSwipeTouchListener;

    /**
     * Toggles slide animation for {@link SwipeMenu} show
     */
    public void toggleSlideMenu() {
        // Only opens; a call while the menu is already shown does nothing. A slide-out still
        // running is ended first, and then the full size that it collapsed to 0x0 is restored.
        if (!isMenuToggled) {
            if (linearLayoutFullScreen != null) {
                animationSlideOut.cancel();
                linearLayoutFullScreen.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                parentLayout.get().setBackgroundColor(getResources().getColor(R.color.transparent));
                animationSlideIn.start();
                // Set only after start(): cancelling a running slide-out above ran onAnimationEnd,
                // which set the flag back to false.
                isMenuToggled = true;
            }
        }
    }

    /**
     * Toggles slide animation for {@link SwipeMenu} hide
     */
    public void hideMenu() {
        // The flag turns false at once, not at the end of the slide. A second call during the 200
        // ms slide therefore does not restart it, and toggleSlideMenu can reopen the menu
        // mid-slide.
        if (isMenuToggled) {
            animationSlideOut.start();
            isMenuToggled = false;
        }
    }

    /**
     * The label views are exposed so other code can replace their text, as the language dialog
     * does after a language change.
     */
    public CustomTextView getTextViewSwipeMenuChangeLanguage() {
        return textViewSwipeMenuChangeLanguage;
    }

    public CustomTextView getTextViewSwipeMenuSubscription() {
        return textViewSwipeMenuSubscription;
    }

    public CustomTextView getTextViewSwipeMenuBeginning() {
        return textViewSwipeMenuBeginning;
    }

    public CustomTextView getTextViewSwipeMenuCompare() {
        return textViewSwipeMenuCompare;
    }
}
