/*
 * Holds a three-level reply: a msg string and success flag at the top, an obj part with the int
 * fields user_id and ass_id plus a lastMessage record, and that record's sixteen plain fields.
 * Every class only stores and returns what its setters receive, and nothing is checked, converted
 * or derived. Unset fields keep Java defaults: null for strings and nested objects, 0 for ints,
 * 0.0 for the double and false for success.
 */
package com.galvolin.idskin_cut.bean;

public class Baoxiao {

    private String msg;
    /**
     * Stays null until setObj is called, so code reading getObj().getLastMessage() must handle a
     * missing part at either level.
     */
    private ObjBean obj;
    /**
     * Not tied to msg or obj; each of the three top-level values is set on its own.
     */
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so an ObjBean can be created and passed around without any Baoxiao instance.
     */
    public static class ObjBean {

        private int user_id;
        /**
         * Null unless set, while user_id and ass_id beside it read 0 when absent, so a 0 id cannot
         * be told apart from a missing one.
         */
        private LastMessageBean lastMessage;
        private int ass_id;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public LastMessageBean getLastMessage() {
            return lastMessage;
        }

        public void setLastMessage(LastMessageBean lastMessage) {
            this.lastMessage = lastMessage;
        }

        public int getAss_id() {
            return ass_id;
        }

        public void setAss_id(int ass_id) {
            this.ass_id = ass_id;
        }

        /**
         * Static like its parent, so instances need neither enclosing object.
         */
        public static class LastMessageBean {

            /**
             * The photo fields are plain strings with no format or existence check.
             */
            private String adjunct_photo;
            /**
             * Card and id numbers are kept as String, so leading zeros and any letters survive
             * exactly as given.
             */
            private String bank_card;
            /**
             * Kept as a double, so amounts carry binary floating-point rounding; for example 0.1
             * is not stored exactly, and sums of such values can drift.
             */
            private double baoxiao_pay;
            private String bill_photo;
            private int bx_id;
            /**
             * Plain int with no range check; any value a setter gets is kept, and sex below
             * behaves the same way.
             */
            private int bx_status;
            /**
             * Times are raw strings; nothing here parses or compares them, so start_time is never
             * checked against end_time.
             */
            private String end_time;
            private String hospital_name;
            private String idcard;
            private String medical_photo;
            private String name;
            private String per_num;
            private String schoolname;
            private int sex;
            private String start_time;
            private String transfer_hosp_photo;

            public String getTransfer_hosp_photo() {
                return transfer_hosp_photo;
            }

            public void setTransfer_hosp_photo(String transfer_hosp_photo) {
                this.transfer_hosp_photo = transfer_hosp_photo;
            }

            public String getPer_num() {
                return per_num;
            }

            public void setPer_num(String per_num) {
                this.per_num = per_num;
            }

            public String getBank_card() {
                return bank_card;
            }

            public void setBank_card(String bank_card) {
                this.bank_card = bank_card;
            }

            public int getBx_status() {
                return bx_status;
            }

            public void setBx_status(int bx_status) {
                this.bx_status = bx_status;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getSchoolname() {
                return schoolname;
            }

            public void setSchoolname(String schoolname) {
                this.schoolname = schoolname;
            }

            public double getBaoxiao_pay() {
                return baoxiao_pay;
            }

            public void setBaoxiao_pay(double baoxiao_pay) {
                this.baoxiao_pay = baoxiao_pay;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getMedical_photo() {
                return medical_photo;
            }

            public void setMedical_photo(String medical_photo) {
                this.medical_photo = medical_photo;
            }

            public String getIdcard() {
                return idcard;
            }

            public void setIdcard(String idcard) {
                this.idcard = idcard;
            }

            public String getAdjunct_photo() {
                return adjunct_photo;
            }

            public void setAdjunct_photo(String adjunct_photo) {
                this.adjunct_photo = adjunct_photo;
            }

            public int getBx_id() {
                return bx_id;
            }

            public void setBx_id(int bx_id) {
                this.bx_id = bx_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBill_photo() {
                return bill_photo;
            }

            public void setBill_photo(String bill_photo) {
                this.bill_photo = bill_photo;
            }

            public String getHospital_name() {
                return hospital_name;
            }

            public void setHospital_name(String hospital_name) {
                this.hospital_name = hospital_name;
            }
        }
    }
}
