/*
 * Stroke types with codes 0–5 in declaration order, starting with SLICE as 0. The names array with
 * getName and getInt maps codes to lowercase names, and getDisplayName maps a code to a localized
 * label.
 */
package com.ixbetia.baseapp.data;

import android.content.res.Resources;

import com.ixbetia.baseapp.R;

public enum SwingType {
	SLICE, FLAT, TOPSPIN, SERVE, VOLLEY, SMASH;

	final static String[] names = new String[] { "slice", "flat", "topspin", "serve", "volley", "smash" };

	public int getValue() {
		switch (this) {
		case FLAT:
			return 1;
		case TOPSPIN:
			return 2;
		case SERVE:
			return 3;
		case VOLLEY:
			return 4;
		case SMASH:
			return 5;

		default:
			return 0;
		}
	}

	public static String getName(int value) {
		return names[value];
	}

	public static int getInt(String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(name))
				return i;
		}
		// An unknown name maps to 0, which is SLICE.
		return 0;
	}

	public static String getDisplayName(int typeId, Resources res) {
		String strName;
		switch (typeId) {
		case 1:
			strName = res.getString(R.string.s_flat);
			break;
		case 2:
			strName = res.getString(R.string.s_topspin);
			break;
		case 3:
			strName = res.getString(R.string.s_serve);
			break;
		case 4:
			strName = res.getString(R.string.ht_stroketype_volley);
			break;
		case 5:
			strName = res.getString(R.string.s_smash);
			break;
		// Any code outside 1–5, including 0 and unknown values, shows the slice label.
		default:
			strName = res.getString(R.string.s_slice);
		}
		return strName;
	}
}
