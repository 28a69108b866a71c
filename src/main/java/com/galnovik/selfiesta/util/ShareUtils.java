package com.galnovik.selfiesta.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.ShareApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ShareUtils {

    /**
     * Matched as a substring of package names. getShareTargets overwrites it with the default SMS
     * app package.
     */
    public static String smsPackage = "mms";

    /**
     * The order must match the iconId values 0 to 8 assigned in getShareTargets. Reordering either
     * one gives apps the wrong icon.
     */
    private static int[] shareIconIds = {
	    R.drawable.btn_share_facebook,
	    R.drawable.btn_share_twitter,
	    R.drawable.btn_share_sina,
	    R.drawable.btn_share_tencent,
	    R.drawable.btn_share_wechat,
	    R.drawable.btn_share_instagram,
	    R.drawable.btn_share_tumblr,
	    R.drawable.btn_share_msg,
	    R.drawable.btn_share_sms
    };

    public static List getImageShareIntents(Uri uri) {
	Context context = BaseApplication.getInstance();
	List shareIntents = new ArrayList();
	Intent initialIntent = new Intent(Intent.ACTION_SEND);
	initialIntent.setType("image/*");

	List resolveInfo = context.getPackageManager().queryIntentActivities(initialIntent, 0);
	if (!resolveInfo.isEmpty()) {
	    Iterator resInfoIterator = resolveInfo.iterator();
	    while (resInfoIterator.hasNext()) {
		ResolveInfo resInfo = (ResolveInfo) resInfoIterator.next();
		context.grantUriPermission(resInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setPackage(resInfo.activityInfo.packageName);
		intent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
		intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntents.add(intent);
	    }
	}

	return shareIntents;
    }

    public static List getShareTargets(String type) {
	Context context = BaseApplication.getInstance();
	PackageManager packageManager = context.getPackageManager();

	Intent shareIntent = new Intent(Intent.ACTION_SEND);
	shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	shareIntent.setType(type);

	List pkgAppsList = new ArrayList();
	List appList = packageManager.queryIntentActivities(shareIntent, 0);

	// getDefaultSmsPackage exists only from API 19. It returns null when no default SMS app is
	// set.
	if (Build.VERSION.SDK_INT > 18) {
		smsPackage = Telephony.Sms.getDefaultSmsPackage(context);

		if (smsPackage == null)
			smsPackage = "mms";
	}

	for (int j = 0; j < appList.size(); j++) {
	    ResolveInfo resolveInfo = (ResolveInfo) appList.get(j);
	    String packageName = resolveInfo.activityInfo.packageName;
	    String className = resolveInfo.activityInfo.name;

	    // Most checks are substring matches. QQ and WeChat are limited to one activity each, so
	    // each appears only once.
	    if(packageName.contains("com.twitter.android")
		    || packageName.contains("com.facebook.katana")
		    || packageName.contains("android.email")
		    || packageName.contains(smsPackage)
		    || packageName.contains("com.instagram.android")
		    || (packageName.equals("com.tencent.mobileqq") && className.contains(".JumpActivity"))
		    || (packageName.equals("com.tencent.mm") && className.contains("ShareImgUI"))
		    || packageName.contains("com.sina.weibo")
		    || packageName.contains("com.tumblr")) {

	    	Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(packageName, className);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setPackage(packageName);
		intent.setType(type);

		// Every package that passes the filter above matches one branch here, so the default of 0
		// is always replaced.
		int iconId = 0;

		if (packageName.contains("com.facebook.katana"))
		    iconId = 0;
		else if (packageName.contains("com.twitter.android"))
		    iconId = 1;
		else if (packageName.contains("com.sina.weibo"))
		    iconId = 2;
		else if (packageName.equals("com.tencent.mobileqq"))
		    iconId = 3;
		else if (packageName.contains("com.tencent.mm"))
		    iconId = 4;
		else if (packageName.contains("com.instagram.android"))
		    iconId = 5;
		else if (packageName.contains("com.tumblr"))
		    iconId = 6;
		else if (packageName.contains(smsPackage))
		    iconId = 7;
		else if (packageName.contains("android.email"))
		    iconId = 8;

		// A package that cannot be looked up is left out of the list, and only its stack trace is
		// printed.
		try {
		    ApplicationInfo ai = packageManager.getApplicationInfo( packageName, 0);
		    CharSequence appName = packageManager.getApplicationLabel(ai);
		    pkgAppsList.add(new ShareApp(iconId, intent, appName, shareIconIds[iconId]));
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
	    }
	}

	// The final order comes from ShareAppComparator, not from the order the package manager
	// returned.
	Collections.sort(pkgAppsList, new ShareAppComparator());

	return pkgAppsList;
    }
}
