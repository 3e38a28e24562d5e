/*
 * Hosts the square-editing screens. onCreate shows the square layout, stores this activity, its
 * context and the screen width in static fields for fragments and adapters, and loads
 * SquareMainFragment into the container. Back presses are routed by which fragment is in the
 * container: SquareMainFragment handles its own, while SquareFiltersFragment either closes an open
 * submenu or asks before leaving for MainActivity. onDestroy clears the static references.
 */
package com.syrilia.photolabartist.InstaSquare.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.syrilia.photolabartist.InstaSquare.fragments.SquareFiltersFragment;
import com.syrilia.photolabartist.InstaSquare.fragments.SquareMainFragment;
import com.syrilia.photolabartist.R;
import com.syrilia.photolabartist.Utils.AddOptimization;
import com.syrilia.photolabartist.activities.MainActivity;

public class FragmentParentActivity extends FragmentActivity {

	public static Bitmap BlendBitmap = null;
	/**
	 * activity and context point to the live instance from onCreate until onDestroy sets them to
	 * null, so readers must cope with null.
	 */
	public static Activity activity;
	/**
	 * Screen width in pixels, taken once in onCreate.
	 */
	public static int width;
	public static Context context;
	public static Bitmap bmpBlend;


	/**
	 * Passes the image Uri as the intent data; nothing in this class reads it back.
	 */
	public static void startWithUri(Context context, Uri _uri) {
		Intent intent = new Intent(context, FragmentParentActivity.class);
		intent.setData(_uri);
		context.startActivity(intent);
	}


	@Override
	public void onBackPressed() {

		final Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container);

		if (frag instanceof SquareMainFragment) {
			SquareMainFragment.manageBackPressed();

		}else if (frag instanceof SquareFiltersFragment) {

			// A nonzero Counter means a submenu is open. Every nonzero value resets the button
			// icon. Value 1 flies the curve list out to the main menu, and 3 flies the blur panel
			// out; either one sets Counter back to 0. Other values keep Counter, so the next back
			// press lands here again.
			if (SquareFiltersFragment.Counter != 0) {
				SquareFiltersFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
				switch (SquareFiltersFragment.Counter) {
					case 1:
						SquareFiltersFragment.flyOut(SquareFiltersFragment.curveList, SquareFiltersFragment.MainMenu);
						SquareFiltersFragment.Counter = 0;
						break;

					case 3:
						SquareFiltersFragment.flyOut(SquareFiltersFragment.fragment_Blur, SquareFiltersFragment.LL_MainMenu);
						SquareFiltersFragment.Counter = 0;
						break;

					default:
						break;
				}

			}
			else {
				// With no submenu open, a dialog asks first. Confirming finishes this activity and
				// opens MainActivity with a slide transition. Cancelling only closes the dialog.
				new SweetAlertDialog(FragmentParentActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("Are you sure?")
						.setContentText("You want to Reset All Changes ...!")
						.setCancelText("No")
						.setConfirmText("Yes")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.cancel();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								FragmentParentActivity.this.finish();
								Intent intent = new Intent(FragmentParentActivity.this,MainActivity.class);
								FragmentParentActivity.this.startActivity(intent);
								FragmentParentActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
							}
						})
						.show();
			}
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.square_activity_crop);
		new AddOptimization(FragmentParentActivity.this);
		context = FragmentParentActivity.this;
		activity = FragmentParentActivity.this;


		final Display display = getWindowManager().getDefaultDisplay();

		// Get the width
		width = display.getWidth();

		// replace leaves exactly one fragment in the container, which onBackPressed relies on to
		// choose its path.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, new SquareMainFragment()).commit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the statics means the destroyed activity is no longer reachable through them.
		context = null;
		activity = null;
	}
}
