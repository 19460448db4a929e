/*
 * Shows the authorization confirmation screen. One line of text lists four agreement titles, each
 * a coloured clickable span that shows its own title in a toast. The line is built by appending
 * plain separators and spans in a fixed order, and link movement is enabled at the end so the
 * spans receive taps.
 */
package com.mitalin.boluolicai.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.activity.BaseActivity;

/**
 * 确认授权页面
 */
public class InvertmentSureActivity extends BaseActivity {

    private TextView tvXieYi;
    @Override
    protected void findViews() {
        setContentView(R.layout.activity_invertment_sure);

        tvXieYi = (TextView) findViewById(R.id.sure_tv_serviceXieYi);
        tvXieYi.setText("同意");
        // Each title is its own SpannableString with a span over its full length, so a tap
        // anywhere on the title triggers it.
        SpannableString span1 = new SpannableString("《授权出借服务协议》");
        // Exclusive at both ends, so text appended next to a link does not join its span.
        span1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(InvertmentSureActivity.this,"《授权出借服务协议》",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link colour is replaced with colorff9900. Calling super first keeps the
                // default link styling, such as the underline.
                ds.setColor(getResources().getColor(R.color.colorff9900));
            }
        }, 0, span1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvXieYi.append(span1);
        tvXieYi.append(new SpannableString("、"));
        SpannableString span2 = new SpannableString("《授权债权转让协议》");
        span2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(InvertmentSureActivity.this,"《授权债权转让协议》",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorff9900));
            }
        },0,span2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvXieYi.append(span2);
        tvXieYi.append(new SpannableString("、"));
        SpannableString span3 = new SpannableString("《借款及咨询服务协议》");
        span3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(InvertmentSureActivity.this,"《借款及咨询服务协议》",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorff9900));
            }
        },0,span3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvXieYi.append(span3);
        tvXieYi.append(new SpannableString("、以确认投资"));
        SpannableString span4 = new SpannableString("《委托协议书》");
        span4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(InvertmentSureActivity.this,"《委托协议书》",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorff9900));
            }
        },0,span4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvXieYi.append(span4);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        tvXieYi.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void getData() {

    }
}
