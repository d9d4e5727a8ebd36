/*
 * Request body for the list of identification records of the person given by name and id card,
 * with optional paging.
 */
package com.syrirex.GansuSI.entity;

public class GetIdentifyListEntity {

    private String name;
    private String idCard;
    /**
     * 分页参数：查询全部时不设置，保持 null，不出现在请求中
     */
    private Integer pageNo;
    private Integer pageSize;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * The int argument is boxed into the Integer field, so once either paging value is set it
     * can't go back to null through these setters.
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
