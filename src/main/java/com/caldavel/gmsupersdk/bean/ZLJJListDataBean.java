/*
 * Holds one menu's data as plain accessor fields, with two nested non-static classes: MenuInfoBean
 * wraps a list of ListBean entries, and EditionNumberBean describes the editions shown by
 * ZLJJPopUpAdapter. The only logic is getSubGoodName's truncation. Because the nested classes are
 * inner classes, each instance belongs to an enclosing instance and must be created through one,
 * for example outer.new EditionNumberBean().
 */
package com.caldavel.gmsupersdk.bean;

import java.util.List;

public class ZLJJListDataBean {

    private String title;
    private String menu_Id;
    private String rule_1;
    private String rule_2;
    private String rule_3;
    private String price;
    private String after_open_service;
    /**
     * A flag kept as a String, unlike the int flags beside it, so callers compare text rather than
     * numbers.
     */
    private String is_buy;
    private MenuInfoBean menu_info;
    /**
     * Null until set. Its elements are what ZLJJPopUpAdapter renders, reading only the title and
     * the isOpenClick flag.
     */
    private List<EditionNumberBean> editionNumberList;
    private String role_id;
    private String game_id;
    /**
     * A primitive int, so an unset value reads as 0. CallCenterBean's boxed field of the same name
     * reads as null instead.
     */
    private int day_gift_get;
    private String good_id;
    private String good_name;
    private int is_all_send;    //是否有全部发放的礼包
    private int close_day;  //距离今天多少天


    public int getClose_day() {
        return close_day;
    }

    public void setClose_day(int close_day) {
        this.close_day = close_day;
    }

    public int getIs_all_send() {
        return is_all_send;
    }

    public void setIs_all_send(int is_all_send) {
        this.is_all_send = is_all_send;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public int getDay_gift_get() {
        return day_gift_get;
    }

    public void setDay_gift_get(int day_gift_get) {
        this.day_gift_get = day_gift_get;
    }

    public List<EditionNumberBean> getEditionNumberList() {
        return editionNumberList;
    }

    public void setEditionNumberList(List<EditionNumberBean> editionNumberList) {
        this.editionNumberList = editionNumberList;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMenu_Id() {
        return menu_Id;
    }

    public void setMenu_Id(String menu_Id) {
        this.menu_Id = menu_Id;
    }

    public String getRule_1() {
        return rule_1;
    }

    public void setRule_1(String rule_1) {
        this.rule_1 = rule_1;
    }

    public String getRule_2() {
        return rule_2;
    }

    public void setRule_2(String rule_2) {
        this.rule_2 = rule_2;
    }

    public String getRule_3() {
        return rule_3;
    }

    public void setRule_3(String rule_3) {
        this.rule_3 = rule_3;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAfter_open_service() {
        return after_open_service;
    }

    public void setAfter_open_service(String after_open_service) {
        this.after_open_service = after_open_service;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public MenuInfoBean getMenu_info() {
        return menu_info;
    }

    public void setMenu_info(MenuInfoBean menu_info) {
        this.menu_info = menu_info;
    }



    /**
     * An inner class, so it can only be created with an enclosing ZLJJListDataBean instance. It
     * carries nothing but the list of ListBean entries.
     */
    public  class MenuInfoBean {
        /**
         * Null until setList is called, so callers iterating it must handle the absent case.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Nested two levels deep, so creating one needs a MenuInfoBean instance, which in turn
         * needs a ZLJJListDataBean.
         */
        public  class ListBean {
            private String good_id;
            private String good_name; //副本名
            private String good_desc;
            /**
             * This and the four int fields after it default to 0 when never set.
             */
            private int openServiceDay;
            private int commonItemsIsOpen;
            private int luxuriousItemsIsOpen;
            private int commonItemsIsSend;
            private int luxuriousItemsIsSend;
            /**
             * These item fields are held as raw text; any splitting or parsing happens in the code
             * that reads them.
             */
            private String commonItems;
            private String luxuriousItems;
            private String hideCommonItems;
            private String hideLuxuriousItems;
            /**
             * A second id kept beside good_id. The two are set and read separately, with no link
             * enforced between them.
             */
            private String good_id2;


            public int getCommonItemsIsSend() {
                return commonItemsIsSend;
            }

            public void setCommonItemsIsSend(int commonItemsIsSend) {
                this.commonItemsIsSend = commonItemsIsSend;
            }

            public int getLuxuriousItemsIsSend() {
                return luxuriousItemsIsSend;
            }

            public void setLuxuriousItemsIsSend(int luxuriousItemsIsSend) {
                this.luxuriousItemsIsSend = luxuriousItemsIsSend;
            }

            public String getGood_id() {
                return good_id;
            }

            public String getGood_id2() {
                return good_id2;
            }

            public void setGood_id2(String good_id2) {
                this.good_id2 = good_id2;
            }

            public void setGood_id(String good_id) {
                this.good_id = good_id;
            }

            public String getGood_name() {
                return good_name;
            }

            /**
             * Returns good_name cut to at most num UTF-16 characters. With good_name "ABCDEFG",
             * num 4 gives "ABCD" and num 10 returns the whole name. A null good_name throws
             * NullPointerException. A num of 0 gives "" for any non-empty name. A negative num
             * skips the length check and makes substring throw StringIndexOutOfBoundsException.
             */
            public String getSubGoodName(int num) {
                if (good_name.length() <= num){
                    return good_name;
                }

                return good_name.substring(0,num);
            }

            public void setGood_name(String good_name) {
                this.good_name = good_name;
            }

            public String getGood_desc() {
                return good_desc;
            }

            public void setGood_desc(String good_desc) {
                this.good_desc = good_desc;
            }

            public int getOpenServiceDay() {
                return openServiceDay;
            }

            public void setOpenServiceDay(int openServiceDay) {
                this.openServiceDay = openServiceDay;
            }

            public int getCommonItemsIsOpen() {
                return commonItemsIsOpen;
            }

            public void setCommonItemsIsOpen(int commonItemsIsOpen) {
                this.commonItemsIsOpen = commonItemsIsOpen;
            }

            public int getLuxuriousItemsIsOpen() {
                return luxuriousItemsIsOpen;
            }

            public void setLuxuriousItemsIsOpen(int luxuriousItemsIsOpen) {
                this.luxuriousItemsIsOpen = luxuriousItemsIsOpen;
            }

            public String getCommonItems() {
                return commonItems;
            }

            public void setCommonItems(String commonItems) {
                this.commonItems = commonItems;
            }

            public String getLuxuriousItems() {
                return luxuriousItems;
            }

            public void setLuxuriousItems(String luxuriousItems) {
                this.luxuriousItems = luxuriousItems;
            }

            public String getHideCommonItems() {
                return hideCommonItems;
            }

            public void setHideCommonItems(String hideCommonItems) {
                this.hideCommonItems = hideCommonItems;
            }

            public String getHideLuxuriousItems() {
                return hideLuxuriousItems;
            }

            public void setHideLuxuriousItems(String hideLuxuriousItems) {
                this.hideLuxuriousItems = hideLuxuriousItems;
            }
        }
    }

    /**
     * Inner class, so it needs an enclosing ZLJJListDataBean to be created. It holds both a String
     * isOpen and a separate boolean isOpenClick, and the two are never kept in step.
     */
    public class EditionNumberBean {
        private String id;
        private String title;
        private String price;
        private String content;
        /**
         * Primitive int, so an entry without an edition number reads as 0.
         */
        private int editionNumber;
        private String isOpen;
        /**
         * Defaults to false. When true, ZLJJPopUpAdapter disables the row and uses the first color
         * of its pair. The accessors are named isOpenClick and setOpenClick, so the bean property
         * name is openClick.
         */
        private boolean isOpenClick;

        public boolean isOpenClick() {
            return isOpenClick;
        }

        public void setOpenClick(boolean openClick) {
            isOpenClick = openClick;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public int getEditionNumber() {
            return editionNumber;
        }

        public void setEditionNumber(int editionNumber) {
            this.editionNumber = editionNumber;
        }
    }
}
