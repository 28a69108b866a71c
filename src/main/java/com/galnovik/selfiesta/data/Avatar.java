/*
 * Loads the avatar options from bundled JSON files when constructed: faces, hairs and styles
 * filtered by gender, every accessory, and hair colors, skin colors, skin shadow alphas and shadow
 * types from the appdata file. Each list puts entries flagged new ahead of the rest, keeping file
 * order within both groups. The style list also moves a requested style to the very front. Each
 * constructor step fills its own fields, and the results are read through the getters, which
 * return the stored lists themselves.
 */
package com.galnovik.selfiesta.data;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Avatar implements Serializable {

	private List accessories;
	private List faces;
	private List hairColors;
	private List hairs;
	private List skinAlphas;
	private List skinColors;
	private List skinShadowType;
	private List styles;
	private List newCosmeticList;
	private List cosmeticList;
	private List newMaskList;
	private List maskList;
	private List newGlassList;
	private List glassList;
	private List newHairBandList;
	private List hairbandList;
	private List newHatList;
	private List hatList;
	private List newPiercingList;
	private List piercingList;
	private List newEaringList;
	private List earingList;
	private List newBeardList;
	private List beardList;
	private List newBackPartList;
	private List backPartList;
	private List newArtificialList;
	private List artificialList;

	/**
	 * gender is compared with each entry's gender text, so it must match the JSON spelling, such
	 * as a Gender name like "female". styleid may be null, in which case no style is pulled to the
	 * front.
	 */
	public Avatar(String gender, String styleid) {
		setFaces(gender);
		setHairs(gender);
		setStyles(gender, styleid);
		setAccessories();
		setColors();
	}

	/**
	 * Accessories are not filtered by gender. New ones are inserted at index 0 as a block, so file
	 * order A, B(new), C gives B, A, C.
	 */
	private void setAccessories() {
		String json = ImageFiles.readJsonFile("accessories");
		JsonArray ar = new JsonParser().parse(json).getAsJsonArray();
		List newAccessories = new ArrayList();
		accessories = new ArrayList();

		for (JsonElement a : ar) {
			JsonObject o = a.getAsJsonObject();
			Accessory accessory = new Accessory(o);
			if (accessory.isNew()) {
				newAccessories.add(accessory);
			} else {
				accessories.add(accessory);
			}
		}
		if (newAccessories.size() > 0) {
			accessories.addAll(0, newAccessories);
		}
	}

	/**
	 * Each appdata entry is routed by its id, and entries with any other id are skipped. A
	 * repeated id replaces the earlier list, since each setter starts a new one. An id that never
	 * appears leaves its list null.
	 */
	private void setColors() {
		String json = ImageFiles.readJsonFile("appdata");
		JsonParser parser = new JsonParser();
		JsonArray datas = parser.parse(json).getAsJsonArray();
		Iterator<JsonElement> datasIterator = datas.iterator();
		while (datasIterator.hasNext()) {
			JsonObject data = datasIterator.next().getAsJsonObject();
			String id = data.get("id").getAsString();
			if (id.equals("hair_colors")) {
				setHairColors(data);
			} else if (id.equals("skin_colors")) {
				setSkinColors(data);
			} else if (id.equals("skin_shadow_alpha")) {
				setSkinAlphas(data);
			} else if (id.equals("skin_shadow_type")) {
				setSkinShadowType(data);
			}
		}
	}

	private void setFaces(String gender) {
		String json = ImageFiles.readJsonFile("faces");
		JsonParser parser = new JsonParser();
		JsonArray faceList = parser.parse(json).getAsJsonArray();
		// The matching faces flagged new. They are placed first.
		List newFaceLst = new ArrayList();
		faces = new ArrayList();

		Iterator<JsonElement> faceListIterator = faceList.iterator();
		while (faceListIterator.hasNext()) {
			JsonObject face = faceListIterator.next().getAsJsonObject();
			String faceGender = face.get("gender").getAsString();
			// Faces tagged "common" are kept for every gender, whereas hairs must match exactly.
			if (faceGender.equals(gender)
					|| faceGender.equals(Gender.common.toString())) {
				Face mFace = new Face(face);
				if (mFace.isNew()) {
					newFaceLst.add(mFace);
				} else {
					faces.add(mFace);
				}
			}
		}

		if (newFaceLst.size() > 0) {
			faces.addAll(0, newFaceLst);
		}

	}

	/**
	 * Each color is four floats in red, green, blue, alpha order, scaled from 0..1 to 0..255 and
	 * truncated. For example, [1.0, 0.5, 0.0, 1.0] gives 255, 127, 0 and alpha 255, which
	 * Color.argb packs into one int.
	 */
	private void setHairColors(JsonObject data) {
		hairColors = new ArrayList();
		JsonArray colors = data.get("colors").getAsJsonArray();
		Iterator<JsonElement> colorIterator = colors.iterator();
		while (colorIterator.hasNext()) {
			JsonElement colorVal = colorIterator.next();
			JsonArray a = colorVal.getAsJsonArray();
			int r = (int) (a.get(0).getAsFloat() * 255);
			int g = (int) (a.get(1).getAsFloat() * 255);
			int b = (int) (a.get(2).getAsFloat() * 255);
			int al = (int) (a.get(3).getAsFloat() * 255);
			int color = Color.argb(al, r, g, b);
			hairColors.add(color);
		}
	}

	private void setHairs(String gender) {
		String json = ImageFiles.readJsonFile("hairs");
		JsonParser parser = new JsonParser();
		JsonArray ar = parser.parse(json).getAsJsonArray();
		hairs = new ArrayList();
		List newHairLst = new ArrayList();

		Iterator<JsonElement> arIterator = ar.iterator();
		while (arIterator.hasNext()) {
			JsonObject hair = arIterator.next().getAsJsonObject();
			String hairgender = hair.get("gender").getAsString();
			// Exact match only, so hairs tagged "common" are dropped.
			if (hairgender.equals(gender)) {
				Hair hairItem = new Hair(hair);
				if (hairItem.isNew()) {
					newHairLst.add(hairItem);
				} else {
					hairs.add(hairItem);
				}
			}
		}

		if (newHairLst.size() > 0) {
			hairs.addAll(0, newHairLst);
		}
	}

	private void setKindAccessories(Accessory accessory) {
		String id = accessory.getId();
		String kind = accessory.getKind();

		if (kind.equals("glasses")) {
			if (accessory.isNew()) {
				newGlassList.add(accessory);
			} else {
				glassList.add(accessory);
			}
		} else if (kind.equals("mask")) {
			if (accessory.isNew()) {
				newMaskList.add(accessory);
			} else {
				maskList.add(accessory);
			}
		} else if (kind.equals("hat") || kind.equals("hairband")) {
			if (accessory.isNew()) {
				newHatList.add(accessory);
			} else {
				hatList.add(accessory);
			}
		} else if (kind.equals("cosmetic")) {
			if (accessory.isNew()) {
				newCosmeticList.add(accessory);
			} else {
				cosmeticList.add(accessory);
			}
		} else if (kind.equals("earings")) {
			if (accessory.isNew()) {
				newEaringList.add(accessory);
			} else {
				earingList.add(accessory);
			}
		} else if (kind.equals("beard")) {
			if (accessory.isNew()) {
				newBeardList.add(accessory);
			} else {
				beardList.add(accessory);
			}
		} else if (kind.equals("backpart")) {
			if (accessory.isNew()) {
				newBackPartList.add(accessory);
			} else {
				backPartList.add(accessory);
			}
		} else if (kind.equals("artificialpart")) {
			if (accessory.isNew()) {
				newArtificialList.add(accessory);
			} else {
				artificialList.add(accessory);
			}
		} else if (kind.equals("piercing")) {
			if (accessory.isNew()) {
				newPiercingList.add(accessory);
			} else {
				piercingList.add(accessory);
			}
		}
	}

	/**
	 * Each alpha is a single float scaled to 0..255 and truncated, so 0.3 gives 76.
	 */
	private void setSkinAlphas(JsonObject data) {
		skinAlphas = new ArrayList();
		JsonArray alphas = data.get("alphas").getAsJsonArray();
		Iterator<JsonElement> alphaIterator = alphas.iterator();
		while (alphaIterator.hasNext()) {
			JsonElement alpha = alphaIterator.next();
			skinAlphas.add((int) (alpha.getAsFloat() * 255));
		}
	}

	/**
	 * Same conversion as setHairColors: four floats, each scaled by 255 and truncated.
	 */
	private void setSkinColors(JsonObject data) {
		skinColors = new ArrayList();
		JsonArray colors = data.get("colors").getAsJsonArray();
		Iterator<JsonElement> colorIterator = colors.iterator();
		while (colorIterator.hasNext()) {
			JsonElement colorVal = colorIterator.next();
			JsonArray a = colorVal.getAsJsonArray();
			int r = (int) (a.get(0).getAsFloat() * 255);
			int g = (int) (a.get(1).getAsFloat() * 255);
			int b = (int) (a.get(2).getAsFloat() * 255);
			int al = (int) (a.get(3).getAsFloat() * 255);
			int color = Color.argb(al, r, g, b);
			skinColors.add(color);
		}
	}

	/**
	 * Shadow types are kept as strings in file order.
	 */
	private void setSkinShadowType(JsonObject data) {
		skinShadowType = new ArrayList();
		JsonArray types = data.get("types").getAsJsonArray();
		Iterator<JsonElement> typeIterator = types.iterator();
		while (typeIterator.hasNext()) {
			JsonElement typeVal = typeIterator.next();
			skinShadowType.add(typeVal.getAsString());
		}
	}

	/**
	 * A style whose id equals styleid is kept out of both groups and inserted at index 0 last, so
	 * it lands ahead even of new styles: C, A(new), S(selected) becomes S, A, C. If several styles
	 * share that id, only the last one is kept and the earlier ones are dropped.
	 */
	private void setStyles(String gender, String styleid) {
		String json = ImageFiles.readJsonFile("styles");
		JsonParser parser = new JsonParser();
		JsonArray ar = parser.parse(json).getAsJsonArray();
		styles = new ArrayList();
		List newStyles = new ArrayList();
		Style selectedStyle = null;

		Iterator<JsonElement> arIterator = ar.iterator();
		while (arIterator.hasNext()) {
			JsonObject style = arIterator.next().getAsJsonObject();
			String stylegender = style.get("gender").getAsString();
			if (stylegender.equals(gender) || stylegender.equals("common")) {
				Style mStyle = new Style(style);
				// Checking styleid for null first means no style matches when none was requested.
				if (styleid != null && styleid.equals(mStyle.getId())) {
					selectedStyle = mStyle;
				} else {
					if (mStyle.isNew()) {
						newStyles.add(mStyle);
					} else {
						styles.add(mStyle);
					}
				}
			}
		}
		if (newStyles.size() > 0) {
			styles.addAll(0, newStyles);
		}
		if (selectedStyle != null) {
			styles.add(0, selectedStyle);
		}
	}

	public List getAccessories() {
		return accessories;
	}

	public List getFaces() {
		return faces;
	}

	public List getHairColors() {
		return hairColors;
	}

	public List getHairs() {
		return hairs;
	}

	public List getSkinAlphas() {
		return skinAlphas;
	}

	public List getSkinColors() {
		return skinColors;
	}

	public List getSkinShadowType() {
		return skinShadowType;
	}

	public List getStyles() {
		return styles;
	}
}
