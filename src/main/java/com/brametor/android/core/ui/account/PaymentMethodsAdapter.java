/*
 * Binds payment methods to rows of a spinner or list, with separate layouts for the closed view
 * and the dropdown. getView and getDropDownView both go through one private binder. It reuses or
 * inflates a row, fills in the card name, masked number, badges and brand icon, and wires a kebab
 * button to a popup menu. Menu choices reach the listener set with setOnItemClickListener along
 * with the row position and item, after setupPopupMenu hides the actions that do not apply.
 */
package com.brametor.android.core.ui.account;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.brametor.android.api.ParcelableCreditCard;
import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.core.util.Utilities;

import sa.ixsabex.app2.R;

/**
 * Adapter that shows a list of payment methods, e.g. in a spinner.
 */
public class PaymentMethodsAdapter extends ArrayAdapter<ParcelablePaymentMethod> {
    final private int mItemLayoutResId;
    final private int mNoneItemLayoutResId;
    final private int mItemDropdownLayoutResId;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Only changes the weight of the recurring label: bold when true, normal when false.
     */
    private boolean allowAutopay = false;

    /**
     * Receives the chosen menu item id with the row position and payment method, and its result is
     * returned from the popup's click callback.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClicked(int menuItemId, int position, ParcelablePaymentMethod item);
    }

    public void setOnItemClickListener(OnMenuItemClickListener itemClickListener) {
        mOnMenuItemClickListener = itemClickListener;
    }

    public PaymentMethodsAdapter(Context context, int itemLayoutResId, int noneItemLayoutResId, int itemDropdownLayoutResId) {
        // Resource 0 is passed to ArrayAdapter because rows are inflated here, not by the
        // superclass.
        super(context, 0);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemLayoutResId = itemLayoutResId;
        mNoneItemLayoutResId = noneItemLayoutResId;
        mItemDropdownLayoutResId = itemDropdownLayoutResId;
    }

    public PaymentMethodsAdapter(Context context) {
        // The same item layout serves both the closed view and the dropdown rows.
        this(context, R.layout.payment_methods_item, R.layout.payment_methods_none_item, R.layout.payment_methods_item);
    }

    /**
     * Return the custom view of the card item
     *
     * @param position The spinner's list item position
     * @param convertView the convert view passed from AdapterView.getView()
     * @param parent The parent the view is inflated into
     *
     * @return the view for the rendering
     */
    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent, mItemLayoutResId);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent, mItemDropdownLayoutResId);
    }

    /**
     * A null item makes this return convertView unchanged, which may itself be null.
     */
    private View getView (final int position, View convertView, ViewGroup parent, int layoutResId) {
        final ParcelablePaymentMethod item = getItem(position);
        if (item == null ) {
            return convertView;
        }

        // A recycled view is reused only when it contains the item container; any other view is
        // replaced by a freshly inflated row.
        if (convertView == null || convertView.findViewById(R.id.payment_methods_item_container) == null) {
            convertView = mInflater.inflate(layoutResId, parent, false);
        }

        TextView nickname = (TextView) convertView.findViewById(R.id.payment_methods_nickname);
        TextView cardnumber = (TextView) convertView.findViewById(R.id.payment_methods_cardnumber);
        ImageView icon = (ImageView) convertView.findViewById(R.id.payment_methods_icon);
        TextView recurringPayment = (TextView) convertView.findViewById(R.id.recurring_payment);
        TextView defaultPayment = (TextView) convertView.findViewById(R.id.default_payment);
        ImageView kebap = (ImageView) convertView.findViewById(R.id.kebap_button);

        switch (item.getType()) {
            case CREDIT_CARD:
                ParcelableCreditCard credit = item.getCreditCard();

                final String cardNumber = credit.getNumberMasked();
                // The number, recurring and default badges, and the kebab button are only set when
                // the inflated layout has them.
                if (cardnumber != null) {
                    // The masked number from the card is formatted again by Utilities before being
                    // placed in the string template.
                    String masked = Utilities.getCreditCardMaskedNumber(cardNumber);
                    String numberStr = String.format(mContext.getString(R.string.payment_methods_card_number), masked);
                    cardnumber.setText(numberStr);
                }

                int creditStringRes = Utilities.getCreditCardStringResourceId(credit.getType());

                nickname.setText(mContext.getString(creditStringRes));

                if (recurringPayment != null) {
                    if (item.isRecurring() == true) {
                        recurringPayment.setVisibility(View.VISIBLE);
                        // Recurring methods show the autopay label, in bold only when autopay is
                        // allowed.
                        int textStyle = allowAutopay == true ? Typeface.BOLD : Typeface.NORMAL;
                        recurringPayment.setTypeface(null, textStyle);
                    } else {
                        recurringPayment.setVisibility(View.GONE);
                    }
                }

                if (defaultPayment != null) {
                    if (item.isDefault()) {
                        defaultPayment.setVisibility(View.VISIBLE);
                    } else {
                        defaultPayment.setVisibility(View.GONE);
                    }
                }

                // When the card has no type, the brand is guessed from the masked number.
                ParcelableCreditCard.Type type = credit.getType();

                if (type == null) {
                    type = Utilities.guessCardType(cardNumber);
                }

                // Clearing the icon first keeps a recycled row from showing the previous card's
                // icon when no icon resource is found; a resource id of 0 means there is none.
                icon.setImageDrawable(null);
                if (type != null) {
                    int imageResource = Utilities.getCreditCardIconResourceId(type, true);
                    if (imageResource != 0) {
                        icon.setImageResource(imageResource);
                    }
                }
                break;
            // Other payment types set nothing, so the row keeps whatever text and visibility its
            // views already had.
            default:
                break;
        }

        if (kebap != null) {
            // A new listener is set on every bind, so the menu always acts on this row's current
            // position and item.
            kebap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(mContext, kebap, Gravity.END);

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            return mOnMenuItemClickListener.onMenuItemClicked(menuItem.getItemId(), position, item);
                        }
                    });

                    Menu menu = popupMenu.getMenu();
                    MenuInflater inflater = popupMenu.getMenuInflater();

                    inflater.inflate(R.menu.card_menu, menu);

                    // Visibility can only be adjusted after inflation, because the menu items do
                    // not exist before it.
                    setupPopupMenu(menu, item);

                    popupMenu.show();
                }
            });
        }

        return convertView;
    }

    /**
     * Hides actions that would change nothing: both when the item is default and recurring, only
     * "make default" when it is just default, and only autopay when it is recurring or a MADA
     * card. For example, a non-default MADA card keeps "make default" but loses autopay.
     */
    private void setupPopupMenu(Menu menu, ParcelablePaymentMethod item) {
        if (item.isDefault() && item.isRecurring()) {
            menu.findItem(R.id.make_credit_card_default).setVisible(false);
            menu.findItem(R.id.make_credit_card_autopay).setVisible(false);
        } else if (item.isDefault() ) {
            menu.findItem(R.id.make_credit_card_default).setVisible(false);
        } else if (item.isRecurring() || ParcelableCreditCard.Type.MADA.equals(item.getCreditCard().getType())){
            menu.findItem(R.id.make_credit_card_autopay).setVisible(false);
        }
    }

    /**
     * Affects only rows bound after the call, since existing rows keep the typeface they were
     * bound with.
     */
    public void setAllowAutopay(boolean allow) {
        allowAutopay = allow;
    }

}
