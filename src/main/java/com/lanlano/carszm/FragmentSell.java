package com.lanlano.carszm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.databinding.FragmentSellBinding;
import com.lanlano.carszm.utils.CarsZM;

/**
 * The sell tab: the selling steps and "Sell Your Car", which opens ActivitySell for a signed-in
 * account and asks a guest to log in. "Contact us" reaches support by call, message or WhatsApp.
 */
public class FragmentSell extends Fragment {

    private FragmentSellBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSellBinding.inflate(inflater, container, false);

        binding.cvSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is read on each tap, so signing in elsewhere takes effect at once.
                if (new CarsZMDatabase(v.getContext()).getCurrentAccount() != null) {
                    startActivity(new Intent(v.getContext(), ActivitySell.class));
                } else {
                    Toast.makeText(v.getContext(), "Log in to sell your car", Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarsZM.openContactAccountDialog(v.getContext(), "Cars-ZM Support", CarsZM.SUPPORT_MOBILE_NUMBER);
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
