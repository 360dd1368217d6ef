/*
 * Shows a list of saved payment cards from a JSONArray, one row per element, built in code rather
 * than from a layout file. getView builds a two-column row (issuer side and card-details side)
 * only when no recycled view is supplied, and keeps its child views in a CardHolder tag. Every
 * call then clears and refills those views from the card's JSON fields. The background of the row
 * at selectedPosition is highlighted, and setSelectedPosition triggers a redraw so the highlight
 * moves.
 */
package app.cards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.billdesk.sdk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("RtlHardcoded")
public class CardAdapter extends BaseAdapter{

	private Activity activity;
	/**
	 * Each element is read as a JSONObject with the keys cardnetwork, issuer, accounttype,
	 * customername, cardend and expdate. getCount and getView read this array directly, so a
	 * change to it only shows on screen after notifyDataSetChanged.
	 */
	public JSONArray cards;

	private View.OnTouchListener touchListener = null;
	/**
	 * -1 means no row is highlighted; any other value is compared with the row position in
	 * getView.
	 */
	private int selectedPosition = -1;

	/**
	 * One LayoutParams instance is passed to the logo ImageView of every row built by this
	 * adapter.
	 */
	private LinearLayout.LayoutParams iconParams;
	/**
	 * getView picks one of these bitmaps by a case-insensitive match on the card's cardnetwork
	 * value.
	 */
	private Bitmap visaLogo;
	private Bitmap masterLogo;
	private Bitmap maestroLogo;
	private Bitmap amexLogo;
	private Bitmap dinersLogo;
	private Bitmap rupayLogo;


	/**
	 * Notifying the list makes visible rows call getView again, which moves the highlight to the
	 * new position.
	 */
	public final void setSelectedPosition(int position){
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public CardAdapter(Activity activity, JSONArray cardsArray){
		this.activity = activity;
		this.cards = cardsArray;
		iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The listener is attached to each newly built row root in getView, and recycled rows keep it.
	 */
	public CardAdapter(Activity activity, JSONArray cardsArray, View.OnTouchListener touchListener){
		this(activity, cardsArray);
		this.touchListener = touchListener;
	}
	@Override
	public final int getCount() {
		return cards.length();
	}
    @Override
    public final Object getItem(int position){
		// JSONArray.get throws JSONException when the index has no value, so an out-of-range
		// position yields null here instead of an exception.
		Object card = null;
		try {
			card = cards.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return card;
    }
	@Override
	public long getItemId(int position){
		return position;//the id is just the position
	}
	
    /**
     * Ids equal positions, so they stay tied to an item only while the array is not reordered or
     * spliced.
     */
    @Override
    public boolean hasStableIds(){
		return true;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent){
		View view;
		CardHolder cardHolder = null;

		if (convertView == null){//check if view was already created

			//row frame holding the two columns
			LinearLayout frame = new LinearLayout(activity);
			frame.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
			frame.setOrientation(LinearLayout.HORIZONTAL);
			// With both columns given weight 1 and width 0, a weight sum of 2 gives each column
			// half the row width.
			frame.setWeightSum(2);


			//issuer Column
			LinearLayout issuerColumn = new LinearLayout(activity);
			// The same params object is also given to detailsColumn, so both columns share the
			// weight setting.
			android.widget.LinearLayout.LayoutParams colParams = new android.widget.LinearLayout.LayoutParams(
					0,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					1.0F);
			issuerColumn.setLayoutParams(colParams);
			issuerColumn.setId(123654790);
			issuerColumn.setOrientation(LinearLayout.VERTICAL);
			// Each issuer row uses thirdParams (height 0, weight 1), so the three rows split the
			// column height equally.
			issuerColumn.setWeightSum(3);
			issuerColumn.setPadding(10, 10, 0, 10);


			//card details column
			LinearLayout detailsColumn = new LinearLayout(activity);
			detailsColumn.setLayoutParams(colParams);
			detailsColumn.setOrientation(LinearLayout.VERTICAL);
			detailsColumn.setPadding(10, 20, 10, 10);

			android.widget.LinearLayout.LayoutParams thirdParams = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					0,
					1.0F);

			//issuer rows
			//row1
			LinearLayout issuerRow1 = new LinearLayout(activity);
			issuerRow1.setGravity(Gravity.CENTER_VERTICAL);
			issuerRow1.setLayoutParams(thirdParams);
			//row2
			LinearLayout issuerRow2 = new LinearLayout(activity);
			issuerRow2.setGravity(Gravity.CENTER_VERTICAL);
			issuerRow2.setLayoutParams(thirdParams);
			//row3
			LinearLayout issuerRow3 = new LinearLayout(activity);
			issuerRow3.setGravity(Gravity.CENTER_VERTICAL);
			issuerRow3.setLayoutParams(thirdParams);

			//card detail rows
			//row1
			RelativeLayout.LayoutParams detailRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			detailRowParams.addRule(RelativeLayout.CENTER_VERTICAL);

			RelativeLayout detailsRow1 = new RelativeLayout(activity);
			detailsRow1.setLayoutParams(detailRowParams);
			//row2
			RelativeLayout detailsRow2 = new RelativeLayout(activity);
			detailsRow2.setLayoutParams(detailRowParams);
			//row3
			RelativeLayout detailsRow3 = new RelativeLayout(activity);
			detailsRow3.setLayoutParams(detailRowParams);

			LinearLayout rootView = new LinearLayout(activity);
			rootView.setOrientation(LinearLayout.VERTICAL);

			//end issuer and card details


			//text views of the row
			//logo
			cardHolder = new CardHolder();

			cardHolder.logo = new ImageView(activity);
			//issuer
			cardHolder.issuer = new TextView(activity);
			TextStyler.styleHeading(cardHolder.issuer, true, activity);

			// getDimension returns pixels, and dividing by density turns them back into dp, which
			// is applied as sp; for example, 42px at density 3.0 gives 14, so 14sp.
			cardHolder.issuer.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.f)/activity.getResources().getDisplayMetrics().density);

			cardHolder.issuer.setSingleLine(true);
			cardHolder.issuer.setEllipsize(TextUtils.TruncateAt.END);

			//issuer card type

			cardHolder.cardType = new TextView(activity);
			LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			cardHolder.cardType.setLayoutParams(layoutParams);
			cardHolder.cardType.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			TextStyler.styleText(cardHolder.cardType, activity);
			cardHolder.cardType.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.f)/activity.getResources().getDisplayMetrics().density);


			cardHolder.customerName = new TextView(activity);

			TextStyler.styleText(cardHolder.customerName, activity);
			cardHolder.customerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.f)/activity.getResources().getDisplayMetrics().density);


			cardHolder.customerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.f)/activity.getResources().getDisplayMetrics().density);


			cardHolder.customerName.setSingleLine(true);
			cardHolder.customerName.setEllipsize(TextUtils.TruncateAt.END);


			cardHolder.cardEnd = new TextView(activity);
			android.widget.LinearLayout.LayoutParams fullWidthParams = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

			cardHolder.cardEnd.setLayoutParams(fullWidthParams);
			TextStyler.styleText(cardHolder.cardEnd, activity);
			cardHolder.cardEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.f)/activity.getResources().getDisplayMetrics().density);
			cardHolder.cardEnd.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


			cardHolder.expiry = new TextView(activity);
			cardHolder.expiry.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
			cardHolder.expiry.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			TextStyler.styleText(cardHolder.expiry, activity);


			//add logo to issuer 1

			issuerRow1.addView(cardHolder.logo, iconParams);

			//issuer 1
			issuerRow1.addView(cardHolder.issuer);


			//extra view 2
			cardHolder.extra = new TextView(activity);
			cardHolder.customerName.setText("");
			issuerRow2.addView(cardHolder.extra);

			//customer name 3
			issuerRow3.addView(cardHolder.customerName);

			//add rows to issuer column
			issuerColumn.addView(issuerRow1);//logo and issuer
			issuerColumn.addView(issuerRow2);//add extra
			issuerColumn.addView(issuerRow3);//add customer name

			//add card detail rows to the details column
			detailsRow1.addView(cardHolder.cardType);
			detailsRow2.addView(cardHolder.cardEnd);

			detailsRow3.addView(cardHolder.expiry);

			detailsColumn.addView(detailsRow1);
			detailsColumn.addView(detailsRow2);
			detailsColumn.addView(detailsRow3);

			//add columns to frame
			frame.addView(issuerColumn);
			frame.addView(detailsColumn);

			rootView.addView(frame);


			//this is the root view
			view = rootView;
			// The listener is only set while the view is being built, because a recycled view
			// already carries it.
			if (touchListener != null) {
				view.setOnTouchListener(touchListener);
			}
			// The tag lets later calls reuse the child views without searching the hierarchy.
			view.setTag(cardHolder);

		}else{
			// Assumes convertView came from this adapter, since only those views carry a
			// CardHolder tag.
			cardHolder = (CardHolder)convertView.getTag();
			view = convertView;
		}



		// Clearing first stops a recycled row from showing the previous card's data if a JSON
		// lookup below throws partway. Visibility is reset because an earlier card may have hidden
		// the logo.
		cardHolder.logo.setImageBitmap(null);
		cardHolder.logo.setVisibility(View.VISIBLE);
		cardHolder.issuer.setText("");
		cardHolder.cardType.setText("");
		cardHolder.customerName.setText("");
		cardHolder.cardEnd.setText("");
		cardHolder.expiry.setText("");
		try {
			// A missing key makes card.get throw JSONException, so any field after the failing one
			// stays blank.
			JSONObject card = (JSONObject) cards.get(position);
			if ("visa".equalsIgnoreCase(card.get("cardnetwork").toString())) {
				cardHolder.logo.setImageBitmap(visaLogo);
			} else if ("master".equalsIgnoreCase(card.get("cardnetwork").toString())) {
				cardHolder.logo.setImageBitmap(masterLogo);
			} else if ("maestro".equalsIgnoreCase(card.get("cardnetwork").toString())) {
				cardHolder.logo.setImageBitmap(maestroLogo);
			} else if ("amex".equalsIgnoreCase(card.get("cardnetwork").toString())) {
				cardHolder.logo.setImageBitmap(amexLogo);
			} else if ("diners".equalsIgnoreCase(card.get("cardnetwork").toString())) {
				cardHolder.logo.setImageBitmap(dinersLogo);
			} else if ("rupay".equalsIgnoreCase(card.get("cardnetwork").toString())) {
				cardHolder.logo.setImageBitmap(rupayLogo);
			} else {
				// For an unrecognised network the logo is removed from layout, so the issuer text
				// moves left into its place.
				cardHolder.logo.setVisibility(View.GONE);
			}

			// The leading space separates the issuer name from the logo beside it.
			cardHolder.issuer.setText(" " + card.get("issuer").toString());

			// Only "cc", in any case, shows as credit; every other present value shows as debit.
			if (card.get("accounttype").toString().equalsIgnoreCase("cc")) {
				cardHolder.cardType.setText("Credit Card");
			} else {
				cardHolder.cardType.setText("Debit Card");
			}

			cardHolder.customerName.setText(card.get("customername").toString());

			// Only the stored card ending is shown, after a fixed mask, for example "**** 1234".
			cardHolder.cardEnd.setText("**** " + card.get("cardend").toString());
			cardHolder.expiry.setText("expires on " + card.get("expdate").toString());

		}
		catch (JSONException e) {
			e.printStackTrace();
		}catch(NumberFormatException  e){
			e.printStackTrace();
			cardHolder.issuer.setText("testingDate");

		}



		// Every other row gets a transparent background, so a recycled view that was once
		// highlighted does not keep the colour.
		if (selectedPosition != -1 && position == selectedPosition) {
			view.setBackgroundColor(activity.getResources().getColor(R.color.e));
		}else{
			view.setBackgroundColor(Color.TRANSPARENT);
		}

		return view;
    }

	/**
	 * Holds the child views created for one row so getView can refill them on each call.
	 */
	private static final class CardHolder {

			public ImageView logo;

			public TextView issuer;

			public TextView cardType;

			public TextView customerName;

			public TextView cardEnd;

		 	public TextView expiry;

			public TextView extra;

	}



	
}
