/*
 * Asks for a product by barcode. The "GetProductByBarcode" command carries a params object whose
 * one long field is written to JSON as "Barcode", and isValid accepts only positive barcodes.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetProductByBarcodeCommand extends MslApiV1BaseCommand
{
    public MslApiGetProductByBarcodeCommand()
    {
    }

    public MslApiGetProductByBarcodeCommand(final long barcode)
    {
        super("GetProductByBarcode", new MslGetProductByBarcodeParams(barcode));
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslGetProductByBarcodeParams extends MslBaseParams
    {
        private static final String PARAM_NAME_BARCODE = "Barcode";

        /**
         * Held as a long, so values such as 1234567890123 fit even though they exceed the int
         * maximum of 2147483647.
         */
        @JsonProperty(PARAM_NAME_BARCODE)
        private long mBarcode;

        protected MslGetProductByBarcodeParams()
        {
        }

        protected MslGetProductByBarcodeParams(final long barcode)
        {
            mBarcode = barcode;
        }

        @JsonProperty(PARAM_NAME_BARCODE)
        public long getBarcode()
        {
            return mBarcode;
        }

        @JsonProperty(PARAM_NAME_BARCODE)
        public void setBarcode(final long barcode)
        {
            this.mBarcode = barcode;
        }

        /**
         * A barcode of 0 fails, and 0 is the value left by the no-argument constructor. Any
         * negative value also fails, while 5 passes.
         */
        @JsonIgnore
        @Override
        public boolean isValid()
        {
            return mBarcode > 0;
        }
    }
}
