package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import me.welvora.app.MainActivity;
import me.welvora.app.R;
import me.welvora.route_api.AddressContainer;

/**
 * Row adapter over an AddressContainer array, with two row layouts chosen by address type.
 */
public class AddressAdapter extends ArrayAdapter {

    private final int displayWidth;
    private final float density;
    private LayoutInflater inflater;
    public AddressContainer[] addresses;

    /**
     *  Creates an adapter for the given addresses.
     * @param context The calling activity's context
     */
    public AddressAdapter(Context context, AddressContainer[] addresses) {
        super(context, R.layout.address_row);

        // The context must be a MainActivity; any other context throws ClassCastException here.
        WindowManager wm =((MainActivity)context).getWindowManager();
        displayWidth = wm.getDefaultDisplay().getWidth();
        density  = context.getResources().getDisplayMetrics().density;

        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        this.addresses = addresses;
    }


    @Override
    public int getCount() {
        // A null array gives an empty list. getItemViewType and getView assume a non-null array
        // once the count is positive.
        return addresses == null ? 0 : addresses.length;
    }

    // Stop addresses use their own row layout
    @Override
    public int getItemViewType(int position) {
        return (AddressContainer.AddressTypeStop == addresses[position].addressType) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 and 1), so that recycled views only
        // come back for rows of the same layout.
        return 2;
    }


    /**
     * Builds the row view for the address at the given position.
     * @param position   The position of the address in the list
     * @param convertView View to be converted
     * @param parent      View group the view belongs to
     * @return the converted view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AddressViewHolder holder;
        int viewType = getItemViewType(position);

        // A recycled view keeps the holder stored in its tag, and the list hands back only views
        // of the same type, so the holder's text view matches the layout.
        if (convertView == null) {
            holder = new AddressViewHolder();

            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.address_row, parent, false);
                    holder.addressText = (TextView) view.findViewById(R.id.address_text);
                    // Example: 1080 px wide at density 3.0 gives 1080 - 90 = 990 px.
                    holder.addressText.setMaxWidth((int)((displayWidth - 30*density)));
                    break;
                case 1: // stop address
                    view = inflater.inflate(R.layout.address_row_stop, parent, false);
                    holder.addressText = (TextView) view.findViewById(R.id.address_text);
                    // The 80 is raw pixels and only the 20 is scaled. At density 3.0: 1080 - 80 -
                    // 60 = 940 px.
                    holder.addressText.setMaxWidth((int)((displayWidth - 80 - 20*density)));

                    break;
                default:
                    view = null;
                    break;
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AddressViewHolder) view.getTag();
        }

        // A full address carries a house number
        if (AddressContainer.AddressTypeFull == addresses[position].addressType){
            holder.addressText.setText(addresses[position].fullAddress.streetName + ", " + addresses[position].fullAddress.houseNumber);
        } else {
            // Every type except a full address reads simpleAddress, so that field must be non-null for those
            // rows.
            holder.addressText.setText(addresses[position].simpleAddress.streetName);
        }

        return view;
    }
}
