/*
 * Measures the soft keyboard height on layout changes by comparing the root view's height with the
 * visible window frame. It then sizes the input view's content panel to that height and fades in
 * its toolbar, while recording the screen size and keyboard state on the input view.
 */
package com.galnovik.selfiesta.app.background;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.galnovik.selfiesta.util.AppUtils;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ViewAnimations;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final InputTextView inputView;
	final RelativeLayout rootLayout;

	KeyboardLayoutListener(InputTextView inputTextView, RelativeLayout inputLayout) {
		inputView = inputTextView;
		rootLayout = inputLayout;
	}

	@Override
	public void onGlobalLayout() {
		// Measurement only runs while the stored height is 100 or less, so once a real height is
		// recorded, later layouts skip it.
		if (inputView.keyBoardHeight <= 100) {
			Rect realSize = new Rect();
			rootLayout.getWindowVisibleDisplayFrame(realSize);
			inputView.screenWidth = rootLayout.getRootView().getWidth();
			inputView.screenHeight = rootLayout.getRootView().getHeight();

			// For example, a root height of 1920 with a visible frame of 0 to 1000 gives 920,
			// which is more than 1920 / 3 = 640, so the keyboard counts as shown.
			int heightDiff = inputView.screenHeight - (realSize.bottom - realSize.top);

			// A difference of more than a third of the screen means the soft keyboard is shown
			if (heightDiff > inputView.screenHeight / 3) {
				inputView.isShownKeyboard = true;
				if (AppUtils.hasSoftwareNavigation()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						// On Lollipop and later with software navigation, the portrait navigation
						// bar height is subtracted from the gap.
						heightDiff -= DisplayUtils.getNavigationBarHeight(Configuration.ORIENTATION_PORTRAIT);
					}
				}
				inputView.keyBoardHeight = heightDiff;
				ViewGroup.LayoutParams params = inputView.llContent.getLayoutParams();
				params.width = inputView.screenWidth;
				params.height = inputView.keyBoardHeight;
				inputView.llContent.setLayoutParams(params);
				ViewAnimations.fadeInShort(inputView.llToolbar, null);
			}

			// This logs even when no keyboard was detected.
			Log.d("Keyboard Size", "Size: " + heightDiff);
		}
	}
}
