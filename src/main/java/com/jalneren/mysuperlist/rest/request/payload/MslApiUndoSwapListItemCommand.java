/*
 * Builds the UndoSwapListItem request with exactly the same params as SwapListItem: list id,
 * product id, swap product id, swap quantity and tracking token, under the same keys. Only the
 * command name differs, and validity follows the swap rules unchanged.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiUndoSwapListItemCommand extends MslApiV1BaseCommand {
    public MslApiUndoSwapListItemCommand() {
        // Required empty public constructor
    }

    public MslApiUndoSwapListItemCommand(final int listId, final int productId, final int swapProductId, final int swapQuantity, final String trackingToken) {
        super("UndoSwapListItem", new MslUndoSwapListItemParams(listId, productId, swapProductId, swapQuantity, trackingToken));
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslUndoSwapListItemParams extends MslApiSwapListItemCommand.MslSwapListItemParams {
        protected MslUndoSwapListItemParams() {
            // Required empty constructor
        }

        protected MslUndoSwapListItemParams(final int listId, final int productId, final int swapProductId, final int swapQuantity, final String trackingToken) {
            super(listId, productId, swapProductId, swapQuantity, trackingToken);
        }

        /**
         * Delegates entirely, so both ids, the swap product id and the quantity must still be
         * positive.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return super.isValid();
        }
    }
}
