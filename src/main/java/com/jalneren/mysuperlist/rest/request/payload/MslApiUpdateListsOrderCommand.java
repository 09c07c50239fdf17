/*
 * Builds the UpdateListsOrder request, sending an array of list ids under the key Order. The
 * constructor stores the caller's array itself rather than a copy, so later changes to that array
 * show up in what gets serialized. Validity depends only on the array.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiUpdateListsOrderCommand extends MslApiV1BaseCommand {
    public MslApiUpdateListsOrderCommand() {
        // Required empty public constructor
    }

    public MslApiUpdateListsOrderCommand(int[] newOrderListIdsArr) {
        super("UpdateListsOrder", new MslUpdateListsOrderParams(newOrderListIdsArr));
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslUpdateListsOrderParams extends MslBaseParams {
        private static final String PARAM_NAME_ORDER = "Order";

        /**
         * Example: passing {3, 1, 2} is written as "Order":[3,1,2], in the caller's sequence.
         */
        @JsonProperty(PARAM_NAME_ORDER)
        private int[] mNewOrderListIdsArr;

        protected MslUpdateListsOrderParams() {
            // Required empty constructor
        }

        protected MslUpdateListsOrderParams(int[] newOrderListIdsArr) {
            mNewOrderListIdsArr = newOrderListIdsArr;
        }

        @JsonProperty(PARAM_NAME_ORDER)
        public int[] getNewOrderListIdsArr() {
            return mNewOrderListIdsArr;
        }

        @JsonProperty(PARAM_NAME_ORDER)
        public void setNewOrderListIdsArr(int[] newOrderListIdsArr) {
            mNewOrderListIdsArr = newOrderListIdsArr;
        }

        /**
         * The array must pass JavaUtils.isNotNullNotEmpty. The ids inside it are not checked for
         * sign or for duplicates.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return JavaUtils.isNotNullNotEmpty(mNewOrderListIdsArr);
        }
    }
}
