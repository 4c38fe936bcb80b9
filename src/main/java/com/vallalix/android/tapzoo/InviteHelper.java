/*
 * Builds a share intent inviting a friend to the game, with an HTML body ending in a link to the
 * app's store page. The link carries a referral code derived from the device id. share() opens the
 * system chooser with this prepared intent. The code and URL builders are static and need only an
 * id and a context.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.vallalix.android.tapzoo.util.DeviceId;

import java.math.BigInteger;

/**
 * Handles invitations to play the game
 */
public class InviteHelper {
	private final Intent shareIntent = new Intent(
			android.content.Intent.ACTION_SEND);
	private final Context context;

	public InviteHelper(Context context) {
		this.context = context;
		shareIntent.setType("text/html");
		shareIntent
				.putExtra(
						Intent.EXTRA_SUBJECT,
						"Come play Tap Zoo and earn free Stars!");
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						Html.fromHtml("Come play Tap Zoo with "
								+ "me - it's a lot of fun creating and building your own zoo! "
								+ "If you install from my link, we'll both earn free Stars!"
								+ "<BR/>"
								+ buildLink(
										context,
										DeviceId
												.getUdidAsBigInteger())));
	}

	private String buildLink(Context context,
			BigInteger id) {
		String url = buildReferralUrl(context, id);
		return "<A HREF='" + url + "'>" + url
				+ "</A>";
	}

	public static String buildReferralCode(
			BigInteger id) {
		// The code is |~id + 486097|, and ~id equals -id - 1. For example, id 1000 gives |-1001 +
		// 486097| = 485096, so the code is "friend485096".
		BigInteger referralNumber = id.not().add(
				new BigInteger("486097")).abs();
		return "friend" + referralNumber.toString();
	}

	public static String buildReferralUrl(
			Context context, BigInteger id) {
		return "https://market.android.com/details?id="
				+ context.getPackageName()
				+ "&referrer="
				+ buildReferralCode(id)
				+ "_AndroidReferFriend";
	}

	/**
	 * Pops up the share chooser
	 */
	public void share() {
		context.startActivity(Intent
				.createChooser(shareIntent,
						"Invite A Friend To Tap Zoo"));
	}
}
