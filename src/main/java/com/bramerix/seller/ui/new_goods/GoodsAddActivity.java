/*
 * Runs a three-step goods entry flow as fragments stacked in one FrameLayout, with goodsBean kept
 * public so code holding this activity can read and fill it. On a fresh start onCreate adds the
 * first-step fragment; after recreation it restores currentStep and finds the existing fragments
 * by their tags instead. showStep hides every fragment created so far, then shows or lazily adds
 * the requested one and records the step. The back key steps back one fragment and finishes the
 * activity from the first step, and onSaveInstanceState keeps currentStep so this still matches
 * after recreation.
 */
package com.bramerix.seller.ui.new_goods;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.pojo.GoodsBean;
import com.bramerix.ui.R;

public class GoodsAddActivity extends BaseActivity implements View.OnClickListener {
  @Bind(R.id.frame_layout)
  FrameLayout frameLayout;

  public GoodsBean goodsBean = new GoodsBean();
  /**
   * 0 is the first step, 1 the second, and any other value the third.
   */
  private int currentStep;//0.第一步 1.第二步 其他.第三步

  private Activity activity;
  private Context context;

  private FrameLayout contentLayout;
  private LayoutInflater inflater;

  private FragmentManager fragmentManager;

  private GoodsFirstStepFragment firstStepFragment;
  private GoodsSecondStepFragment secondStepFragment;
  private GoodsThirdStepFragment thirdStepFragment;

  /**
   * The tags are used both when adding fragments and when looking them up after recreation, so
   * each pair must stay identical.
   */
  private static final String KEY_CURRENT_STEP = "current_step";
  private static final String TAG_FIRST_STEP = "goods_first_step";
  private static final String TAG_SECOND_STEP = "goods_second_step";
  private static final String TAG_THIRD_STEP = "goods_third_step";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_goods);
    ButterKnife.bind(this);

    actionBar.hide();

    activity = this;
    context = this;

    currentStep = 0;

    inflater = LayoutInflater.from(context);

    fragmentManager = getSupportFragmentManager();
    contentLayout = (FrameLayout) findViewById(R.id.frame_layout);

    // Only on a fresh start; after recreation the FragmentManager restores the fragments itself,
    // and adding again would stack a duplicate.
    if (savedInstanceState == null) {
      firstStepFragment = new GoodsFirstStepFragment();
      FragmentTransaction t = fragmentManager.beginTransaction();
      t.add(R.id.frame_layout, firstStepFragment, TAG_FIRST_STEP);
      t.commitAllowingStateLoss();
    } else {
      // Steps that were never opened come back as null here and are created later by showStep when
      // needed.
      currentStep = savedInstanceState.getInt(KEY_CURRENT_STEP, 0);
      firstStepFragment =
          (GoodsFirstStepFragment) fragmentManager.findFragmentByTag(TAG_FIRST_STEP);
      secondStepFragment =
          (GoodsSecondStepFragment) fragmentManager.findFragmentByTag(TAG_SECOND_STEP);
      thirdStepFragment =
          (GoodsThirdStepFragment) fragmentManager.findFragmentByTag(TAG_THIRD_STEP);
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_CURRENT_STEP, currentStep);
  }

  @Override public void onClick(View v) {

  }

  public final void showStep(int step) {
    // Two transactions are used: t hides everything and is committed first, and the manager runs
    // commits in order, so the requested fragment ends up visible even though t just hid it.
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    FragmentTransaction t = fragmentManager.beginTransaction();
    if (firstStepFragment != null) t.hide(firstStepFragment);
    if (secondStepFragment != null) t.hide(secondStepFragment);
    if (thirdStepFragment != null) t.hide(thirdStepFragment);
    // commitAllowingStateLoss lets the switch go through even after state has been saved, at the
    // cost that such a change may not survive recreation.
    t.commitAllowingStateLoss();

    if (step == 0) {//第一步
      currentStep = 0;
      if (firstStepFragment == null) {
        firstStepFragment = new GoodsFirstStepFragment();
        fragmentTransaction.add(R.id.frame_layout, firstStepFragment, TAG_FIRST_STEP);
      } else {
        fragmentTransaction.show(firstStepFragment);
      }
    } else if (step == 1) {//第二步
      currentStep = 1;
      if (secondStepFragment == null) {
        secondStepFragment = new GoodsSecondStepFragment();
        fragmentTransaction.add(R.id.frame_layout, secondStepFragment, TAG_SECOND_STEP);
      } else {
        fragmentTransaction.show(secondStepFragment);
      }
    } else {//第3步
      // Any value other than 0 or 1 selects the third fragment and is stored as given; the back
      // handler treats all such values as the third step.
      currentStep = step;
      if (thirdStepFragment == null) {
        thirdStepFragment = new GoodsThirdStepFragment();
        fragmentTransaction.add(R.id.frame_layout, thirdStepFragment, TAG_THIRD_STEP);
      } else {
        fragmentTransaction.show(thirdStepFragment);
      }
    }
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // From the third step back goes to the second, from the second to the first, and from the
      // first it closes the screen.
      switch (currentStep) {
        case 0:
          activity.finish();
          break;
        case 1:
          showStep(0);
          break;
        default:
          showStep(1);
          break;
      }
      // Returning without calling super for the back key keeps the default back handling from
      // running, so only the step logic above applies.
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }
}
