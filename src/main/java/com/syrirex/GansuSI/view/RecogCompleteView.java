/*
 * Result screen for a recognition flow: the constructor inflates a layout into this
 * RelativeLayout, and init looks up its panels and buttons and wires each button's click to one
 * method of a RecogCompleteInterface set through setEvent. Callers pick the outcome with
 * showResult, which only makes panels visible and fills texts. The user's choices then flow back
 * out through the interface callbacks.
 */
package com.syrirex.GansuSI.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrirex.GansuSI.R;

public class RecogCompleteView extends RelativeLayout {
    LinearLayout btn_group_success;
    LinearLayout btn_group_failed;
    ImageView ivComplete;
    ImageView ivAgain;
    ImageView ivChange;
    ImageView ivShenSu;
    /**
     * 标题栏
     */
    RelativeLayout rl_top;
    LinearLayout ll_result_back;
    /**
     * 采集成功
     */
    LinearLayout ll_result_succuss;
    /**
     * 失败反馈
     */
    LinearLayout ll_result_failed;
    TextView tv_result_tip2;
    /**
     * 活体检测中断（采集未完成)
     */
    LinearLayout ll_collect_fail;
    TextView tv_alive_failMsg;
    TextView okShow;

    public RecogCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true the layout is added as children of this view and inflate returns
        // this view, so the lookups in init search the inflated tree.
        View v = LayoutInflater.from(context).inflate(R.layout.main_test, this, true);
        init(v);
    }

    /**
     * Receives every button click from init; each listener calls it directly with no null check,
     * so setEvent has to run before the user can tap any button.
     */
    RecogCompleteInterface mCompleteInterface;

    public void setEvent(RecogCompleteInterface o) {
        this.mCompleteInterface = o;
    }

    private void init(View v) {
        rl_top = v.findViewById(R.id.rl_top);
        ll_result_back = v.findViewById(R.id.ll_result_back);
        //采集成功
        ll_result_succuss = v.findViewById(R.id.ll_result_succuss);
        //失败反馈
        ll_result_failed = v.findViewById(R.id.ll_result_failed);
        btn_group_success = v.findViewById(R.id.btn_group_success);
        btn_group_failed = v.findViewById(R.id.btn_group_failed);

        //活体检测中断（采集未完成)
        ll_collect_fail = v.findViewById(R.id.ll_collect_fail);

        ivComplete = v.findViewById(R.id.btn_result_succed);
        ivAgain = v.findViewById(R.id.btn_result_again);
        ivChange = v.findViewById(R.id.btn_result_change);
        ivShenSu = v.findViewById(R.id.iv_result);

        tv_result_tip2 = v.findViewById(R.id.tv_result_tip2);

        tv_alive_failMsg = v.findViewById(R.id.tv_alive_failMsg);

        okShow = v.findViewById(R.id.okShow);

        // Listeners read mCompleteInterface at click time, not at wiring time, so replacing it
        // later via setEvent redirects all five buttons.
        ivChange.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mCompleteInterface.onChangePhoneNo();
            }
        });

        ivComplete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mCompleteInterface.onCompleteRecog();
            }
        });

        ivAgain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mCompleteInterface.onAgain();
            }
        });

        ivShenSu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mCompleteInterface.onShenSu();
            }
        });

        ll_result_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mCompleteInterface.onBack();
            }
        });
    }

    public void showTitle() {
        rl_top.setVisibility(View.VISIBLE);
    }

    /**
     * 显示结果
     */
    public void showResult(int type, String hint) {
        //----0:系统错误,1:采集成功;2:采集部分成功,最后一个活体检测失败,3:最后一个语音识别失败----
        switch (type) {
            // Type 0 shows the failure panel and its button group but leaves hint unused, unlike
            // the default branch. No branch hides anything, so panels made visible by an earlier
            // call stay visible.
            case 0://系统错误
                rl_top.setVisibility(View.VISIBLE);
                //失败反馈
                ll_result_failed.setVisibility(View.VISIBLE );
                btn_group_failed.setVisibility(View.VISIBLE );
                break;
            // Type 1 ignores hint and always writes the fixed success text into okShow; the
            // success button group is not touched here.
            case 1:

                rl_top.setVisibility(View.VISIBLE);
                //采集成功
                ll_result_succuss.setVisibility(View.VISIBLE);
                okShow.setText("恭喜您，认证成功");
                break;
            // Type 2 shows the interrupted-collection panel with hint as its message plus the
            // failed-button group, but not the general failure panel used by type 0 and the
            // default branch.
            case 2://采集部分成功

                rl_top.setVisibility(View.VISIBLE);
                btn_group_failed.setVisibility(View.VISIBLE);

                //活体检测中断（采集未完成)
                ll_collect_fail.setVisibility(View.VISIBLE);
                tv_alive_failMsg.setText(hint);
                break;
            // Type 3 and any other value, negative included, land here: for example showResult(3,
            // msg) shows the failure panel and its button group with msg in tv_result_tip2.
            default:
                rl_top.setVisibility(View.VISIBLE);
                ll_result_failed.setVisibility(View.VISIBLE );
                btn_group_failed.setVisibility(View.VISIBLE );
                tv_result_tip2.setText(hint);
                break;
        }
    }
}
