package obranor.chartmakerpro.Interfaces;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

import obranor.chartmakerpro.ConversionManager.GraphInfo;

/**
 * Interfaces shared by the chart objects, their datasets and their values
 */
public interface ChartMakerInterfaces {

    /**
     * A single value of a chart (Value_Bar, Value_Pie, ...)
     */
    interface ChartValue extends Serializable {
    }

    /**
     * A dataset of a chart with several datasets (Dataset_Line, Dataset_Radar)
     */
    interface ChartDataSet extends Serializable {
    }

    /**
     * Every drawable chart type
     */
    interface Chart {
        GraphInfo getGraphInfo();

        Bitmap getChartBitmap();

        /**
         * Bar 0, Pie 1, Line 2, Bubble 3, Radar 4, XY 6, the same as chart_type
         */
        int getChartType();
    }

    /**
     * Chart holding its values in a single list
     */
    interface SingleDatasetChart {
        void addValue(ChartValue value, boolean save);

        void addValue(ChartValue value, int position, boolean save);

        void deleteValue(ChartValue value, boolean save);
    }

    /**
     * Chart holding its values in several datasets
     */
    interface MultiDatasetChart {
        void addDataSet(ChartDataSet dataset, boolean save);

        void deleteDataSet(ChartDataSet dataset, boolean save);

        void addValue(ChartValue value, int dataset_index, boolean save);

        void deleteValue(ChartValue value, int dataset_index, boolean save);

        void copyDataset(Context context, ChartDataSet dataset, boolean save);
    }
}
