package com.galvolin.idskin_cut.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvolin.idskin_cut.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of Bluetooth devices: the paired ones, then those that discovery finds. A tap hands the
 * device to the listener.
 */
public class BtDevAdapter extends RecyclerView.Adapter<BtDevAdapter.VH> {
    private final List<BluetoothDevice> mDevices = new ArrayList<>();
    private final Listener mListener;
    private final BluetoothAdapter mBluetooth = BluetoothAdapter.getDefaultAdapter();
    private Context mContext;

    public BtDevAdapter(Listener listener) {
        mListener = listener;
    }

    /**
     * Starts listing: once the context (and so the location permission) is there.
     */
    public void setContext(Context context) {
        mContext = context;
        reScan();
    }

    /**
     * Lists the paired devices again and restarts discovery.
     */
    public void reScan() {
        if (mContext == null || mBluetooth == null) return;
        if (!mBluetooth.isEnabled()) mBluetooth.enable();
        mDevices.clear();
        mDevices.addAll(mBluetooth.getBondedDevices());
        notifyDataSetChanged();
        mListener.onVisL(true);
        if (mBluetooth.isDiscovering()) mBluetooth.cancelDiscovery();
        mBluetooth.startDiscovery();
    }

    public void add(BluetoothDevice dev) {
        if (mDevices.contains(dev)) return;
        mDevices.add(dev);
        notifyDataSetChanged();
        mListener.onVisL(true);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bt_dev, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        BluetoothDevice dev = mDevices.get(position);
        holder.name.setText(dev.getName() == null ? "" : dev.getName());
        holder.address.setText(dev.getAddress());
        holder.itemView.setOnClickListener(v -> {
            // Discovery slows a connection down, so it stops before connecting.
            if (mBluetooth != null) mBluetooth.cancelDiscovery();
            mListener.onItemClick(dev);
        });
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        VH(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_dev_name);
            address = itemView.findViewById(R.id.tv_dev_address);
        }
    }

    public interface Listener {
        void onItemClick(BluetoothDevice dev);

        /** Shows (true) or hides (false) the device list. */
        void onVisL(boolean isVis);

        /** Closes the scanning/connecting dialog. */
        void isCloseDalog();
    }
}
