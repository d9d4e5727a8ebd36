/*
 * Declares five no-argument callbacks that an implementing listener must supply.
 */
package com.syrirex.GansuSI.view;

public interface RecogCompleteInterface {
    /**再识别一次*/
    void onAgain();

    void onCompleteRecog();

    /**点击申诉按钮*/
    void onShenSu();

    void onChangePhoneNo();

    void onBack();
}
