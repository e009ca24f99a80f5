/*
 * Shows the outcome of a payment passed in the "transStatus" intent extra: the text is displayed
 * as given, and the image is chosen by an exact comparison with "Transaction Successful!".
 */
package com.renvitor.admin.dogsnshows;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class StatusActivity extends AppCompatActivity {

    private TextView mPaymentStatus;
    private ImageView mPaymentStatusImage;
    private String mStatusString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams.ttf");
        // Fonts are replaced after setContentView so the content views exist to be crawled.
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        // Callers must supply this extra, because initViews calls equals on it directly.
        mStatusString = getIntent().getStringExtra("transStatus");

        initViews();
    }

    private void initViews() {

        mPaymentStatus = (TextView) findViewById(R.id.txt_status);
        mPaymentStatusImage = (ImageView) findViewById(R.id.img_payment);

        mPaymentStatus.setText(mStatusString);

        // The comparison is exact and case-sensitive; any other text, such as "transaction
        // successful!", gets the failure image.
        if (mStatusString.equals("Transaction Successful!")) {
            mPaymentStatusImage.setImageResource(R.drawable.payment_success1);
        } else {
            mPaymentStatusImage.setImageResource(R.drawable.payment_failure);
        }


    }
}
