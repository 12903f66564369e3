/*
 * Serializable report that pairs a color string with a list of numberList entries, each holding
 * four strings. The fields are public and also have getters and setters, so serializers that use
 * either fields or bean accessors can fill them. Serializing succeeds only if the List instance
 * and every entry can be serialized.
 */
package com.bramerix.service.pojo.vip2;

import java.io.Serializable;
import java.util.List;

public class ClothReport implements Serializable {
    public String color;
    /**
     * Can be null or empty; nothing here guards against either case.
     */
    public List<numberList> number;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<numberList> getNumber() {
        return number;
    }

    public void setNumber(List<numberList> number) {
        this.number = number;
    }

    /**
     * Static, so each entry serializes without an outer ClothReport instance. It must itself be
     * Serializable, or writing a report with a non-empty list throws NotSerializableException.
     */
    public static class numberList implements Serializable{
        private String number,result,xiachi,info;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getXiachi() {
            return xiachi;
        }

        public void setXiachi(String xiachi) {
            this.xiachi = xiachi;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
