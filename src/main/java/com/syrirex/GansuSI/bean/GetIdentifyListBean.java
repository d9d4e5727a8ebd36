package com.syrirex.GansuSI.bean;

import java.util.List;

/**
 * 获取认证记录列表 service 接口
 */
public class GetIdentifyListBean {

    /**
     * list : [{"identifyResult":0,"identifyTime":0}]
     */

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * identifyResult : 0 认证失败, 1 认证成功, 2 申诉状态, 3 认证驳回, 4 申诉成功, 5 申诉失败
         * identifyTime : 0
         */

        private int identifyResult;
        private long identifyTime;

        public int getIdentifyResult() {
            return identifyResult;
        }

        public long getIdentifyTime() {
            return identifyTime;
        }
    }
}
