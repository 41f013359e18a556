/*
 * Shows a menu of five category rows; a tap opens ShopExpertActivity with a fixed goods_type extra
 * from 8 to 12 and then closes this screen.
 */
package com.norvidor.treasureonline.main.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.taldazo.treasureonline.R;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One row per category, bound in init.
     */
    private RelativeLayout dangdaimingciRL,mingjiayudiaoRL,qianbiRL,youpiaoRL,otherRL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settitleText("更多");
        setContentView(R.layout.activity_more);
        init();
    }
    /**
     * Makes this activity the click listener for all five rows, so onClick tells them apart by
     * view id.
     */
    private void init() {
        dangdaimingciRL=(RelativeLayout)findViewById(R.id.more_rl_dangdaimingci);
        mingjiayudiaoRL=(RelativeLayout)findViewById(R.id.more_rl_mingjiayudiao);
        qianbiRL=(RelativeLayout)findViewById(R.id.more_rl_qianbi);
        youpiaoRL=(RelativeLayout)findViewById(R.id.more_rl_youpiao);
        otherRL=(RelativeLayout)findViewById(R.id.more_rl_other);
        dangdaimingciRL.setOnClickListener(this);
        mingjiayudiaoRL.setOnClickListener(this);
        qianbiRL.setOnClickListener(this);
        youpiaoRL.setOnClickListener(this);
        otherRL.setOnClickListener(this);
    }
    /**
     * Each row maps to one goods_type: dangdaimingci 8, mingjiayudiao 9, qianbi 10, youpiao 11 and
     * other 12. Calling finish() after starting the list takes this menu off the back stack, so
     * Back from the list skips it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_rl_dangdaimingci:
                Intent intent1=new Intent(MoreActivity.this,ShopExpertActivity.class);
                intent1.putExtra("goods_type", 8);
                startActivity(intent1);
                finish();
                break;
            case R.id.more_rl_mingjiayudiao:
                Intent intent2=new Intent(MoreActivity.this,ShopExpertActivity.class);
                intent2.putExtra("goods_type", 9);
                startActivity(intent2);
                finish();
                break;
            case R.id.more_rl_qianbi:
                Intent intent3=new Intent(MoreActivity.this,ShopExpertActivity.class);
                intent3.putExtra("goods_type", 10);
                startActivity(intent3);
                finish();
                break;
            case R.id.more_rl_youpiao:
                Intent intent4=new Intent(MoreActivity.this,ShopExpertActivity.class);
                intent4.putExtra("goods_type", 11);
                startActivity(intent4);
                finish();
                break;
            case R.id.more_rl_other:
                Intent intent5=new Intent(MoreActivity.this,ShopExpertActivity.class);
                intent5.putExtra("goods_type", 12);
                startActivity(intent5);
                finish();
                break;
            // Ids other than the five rows do nothing.
            default:
                break;
        }
    }

}
