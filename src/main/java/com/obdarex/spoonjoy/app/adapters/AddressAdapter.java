package com.obdarex.spoonjoy.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.Address;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * custom adapter for address list
 */
public class AddressAdapter extends ArrayAdapter implements StickyListHeadersAdapter {

    /** List of addresses to display */
    ArrayList<Address> addresses;

    /** Number of leading addresses shown under the default delivery header */
    int defaultAddressCount;

    /** Listener notified of actions on an address */
    AddressActionListener actionListener;

    /**
     * Reads from the field, not ArrayAdapter's own list, so the list swapped in by setAddresses is
     * what rows see.
     */
    @Override
    public Object getItem(int pos){
        return getAddress(pos);
    }
    /**
     * Instantiate the adapter
     * @param context current context to use for theme lookup.
     * @param actionListener the listener to respond to user clicks in each row
     * @param addresses List of items to display in this adapter.
     */
    public AddressAdapter(final Context context, AddressActionListener actionListener, final ArrayList<Address> addresses) {
        // Resource 0 because getView inflates its own layout. getCount and getItem are overridden
        // to read the field.
        super(context, 0, addresses);
        this.addresses = addresses;
        this.actionListener = actionListener;
    }

    /**
     * The first defaultAddressCount entries fall under the default header, so callers must put
     * default addresses first. Until this is called the count is 0 and every row is under "Other
     * addresses".
     */
    public void setAddresses(ArrayList<Address> addresses, int defaultAddressCount){

        this.addresses = addresses;
        this.defaultAddressCount = defaultAddressCount;
        notifyDataSetChanged();
    }

    /**
     * Get the Address in the specified position
     * @param position Item to fetch (0 to number of addresses)
     * @return The Item in the specified position
     */
    public Address getAddress(int position) { return addresses.get(position); }

    @Override
    public int getCount() {
        return addresses.size();
    }

    /**
     * Renders an address row containing:
     * <ul>
     * <li>The address line</li>
     * <li>The address type and its icon</li>
     * <li>A button opening the actions for the address</li>
     * </ul>
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View rowView = convertView;
        final AddressHolder viewHolder;
        final Address address = getAddress(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {

            viewHolder = new AddressHolder();
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.item_address_list_1, parent, false);
            viewHolder.addressLineView = (TextView) rowView.findViewById(R.id.txt_address_line);
            viewHolder.typeView = (TextView) rowView.findViewById(R.id.txt_address_type);
            viewHolder.typeIconView = (TextView) rowView.findViewById(R.id.icn_address_type);
            viewHolder.actionsView = (TextView) rowView.findViewById(R.id.btn_actions);
            rowView.setTag(viewHolder);

        } else {

            viewHolder = (AddressHolder) rowView.getTag();
        }
        bindAddress(address, viewHolder);
        // The listener is rebuilt on every bind because a recycled row must act on its current
        // address.
        viewHolder.actionsView.setOnClickListener(new AddressClickListener(this, address));
        // Hex text to a single char, e.g. "f2a3" -> 0xF2A3 = 62115.
        viewHolder.actionsView.setText(String.valueOf((char) Integer.parseInt("f2a3", 16)));
        return rowView;
    }

    public void showContextMenu(View view, Address item){
        PopupMenu popup = new PopupMenu(getContext(), view);
        final MenuInflater inflater = popup.getMenuInflater();
        final android.view.Menu menu = popup.getMenu();
        inflater.inflate(R.menu.context_menu_address, menu);
        popup.setOnMenuItemClickListener(new AddressMenuListener(this, item));
        popup.show();
    }
    /**
     * Bind data from an address into the UI
     *
     * @param address The item to bind
     * @param viewHolder The view holder for this UI
     */
    void bindAddress(final Address address, final AddressHolder viewHolder) {

        // Type id 1 is shown as OFFICE. Every other value, unknown ones included, is shown as
        // HOME.
        if(address.getTypeId()==1) {

            viewHolder.typeView.setText("OFFICE");
            viewHolder.typeIconView.setText(String.valueOf((char) Integer.parseInt("f1c1", 16)));
        }
        else{

            viewHolder.typeView.setText("HOME");
            viewHolder.typeIconView.setText(String.valueOf((char) Integer.parseInt("f036", 16)));
        }

        // Null or empty parts are skipped. Prefix parts end with ", " and suffix parts start with
        // one, e.g. company "X", building "B", line "L", city "C" -> "X, B, L, C".
        String addressLine = "";
        if(address.getTypeId()==1){

            addressLine += ((address.getCompany()!=null && address.getCompany().length()!=0)?  address.getCompany() + ", " : "");
            addressLine += ((address.getFloor()!=null && address.getFloor().length()!=0)?  address.getFloor() + ", " : "");
        }
        else{

            addressLine += ((address.getFlatNo()!=null && address.getFlatNo().length()!=0)?  address.getFlatNo() + ", " : "");
        }

        addressLine += ((address.getBuildingName()!=null && address.getBuildingName().length()!=0)?  address.getBuildingName() + ", " : "");
        // Appended without a check; a null line is concatenated as the text "null".
        addressLine += address.getAddressLine();
        addressLine += ((address.getArea()!=null && address.getArea().length()!=0)?  ", " + address.getArea() : "");
        addressLine += ((address.getCity()!=null && address.getCity().length()!=0)?  ", " + address.getCity() : "");
        addressLine += ((address.getLandmark()!=null && address.getLandmark().length()!=0)?  ", " + address.getLandmark() : "");

        // Hidden only when every part, the address line included, is empty.
        if(addressLine!=null && addressLine.length()>0) {

            // CR, LF and tab are removed, not replaced, so "a\nb" becomes "ab".
            viewHolder.addressLineView.setText(addressLine.replaceAll("(\\r|\\n|\\t)", ""));
            viewHolder.addressLineView.setVisibility(View.VISIBLE);
        }
        else{

            viewHolder.addressLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the section header: default delivery addresses first, then the others.
     */
    @Override
    public View getHeaderView(final int position, final View convertView, final ViewGroup parent) {

        View rowView = convertView;
        TextHolder headerHolder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {

            headerHolder = new TextHolder();
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.header_address_list, parent, false);
            headerHolder.label = (TextView) rowView.findViewById(R.id.txt_header_title);
            rowView.setTag(headerHolder);

        } else {

            headerHolder = (TextHolder) rowView.getTag();
        }

        String heading = "";
        // Must use the same split as getHeaderId, or labels and grouping disagree.
        if(position<defaultAddressCount){

            heading = "Default Delivery Addresses";
        }
        else{

            heading = "Other addresses";
        }

        headerHolder.label.setText(heading);
        return rowView;
    }


    @Override
    public long getHeaderId(int position) {

        // Two header ids: 1 for default addresses, 2 for the rest.
        if (position< defaultAddressCount) {

            return 1;
        }
        return 2;
    }
}
