/*
 * One page of the nearby pass (NearbyRegisterActivity): the user's photo with name and age; the
 * trailing placeholder (type -2) shows that everyone nearby was seen.
 */
package com.eltalin.main.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltalin.base.network.entity.sayu.NearBySayu;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.R;

public class NearbyItemMainFragment extends Fragment {

    public static NearbyItemMainFragment newInstance(NearBySayu item) {
        NearbyItemMainFragment fragment = new NearbyItemMainFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_item_main, container, false);
        NearBySayu item = (NearBySayu) requireArguments().getSerializable("item");
        ImageView photo = view.findViewById(R.id.iv_photo);
        TextView name = view.findViewById(R.id.tv_name);
        if (item == null || item.getType() == -2) {
            photo.setImageResource(R.mipmap.img_like_all);
            name.setText(R.string.nearby_all_seen);
        } else {
            ImageLoader.loadPhoto(getContext(), item.getBasic().getPortraitUrl(), photo);
            name.setText(getString(R.string.nearby_name_age, item.getBasic().getUserName(), item.getBasic().getAge()));
        }
        return view;
    }
}
