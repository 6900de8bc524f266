package obranor.chartmakerpro.Dataobjects;

import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;

import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

/**
 * A single pie piece saved by Java serialization. Copies come from Object.clone, so they share
 * myPieChartPie.
 */
public class Value_Pie implements Serializable, Cloneable, ChartMakerInterfaces.ChartValue {

   // Version 12
   static final long serialVersionUID = 12L;

   /**
    * Placeholder fields kept for serialization compatibility.
    */
   public Boolean dummy10;
   /**
    * Changing the type of any of these fields makes older stored objects fail to deserialize.
    */
   public Boolean dummy11;
   public Boolean dummy12;
   public int dummy3;
   public int dummy4;
   public double dummy5;
   public double dummy6;
   public double dummy7;
   public double dummy8;
   public Boolean dummy9;
   public int test;
   public String dummy13 = "";
   public String dummy14 = "";
   public String dummy15 = "";
   public String dummy16 = "";

   public float weight = 0;

   /**
    * Value of percentage.
    */
   public float percent = 0;

   public String title = "Title";

   /**
    * Number of the piece.
    */
   public Integer number;

   /**
    * Color of the piece.
    */
   public Integer color;

   /**
    * If the value text is shown.
    */
   private Boolean show_value_text;
   
   /**
    * No initializer, so this starts null, and the getter reads null as shown.
    */
   private Boolean show_value_in_legend;
   
   /**
    * Shows the value as label.
    */
   private Boolean show_value_label;

   /**
    * Activates or deactivates the whole value.
    */
   private Boolean value_active;

   /**
    * Access to our own saved data.
    */
   Chart_Pie myPieChartPie;

   // *************************************************************************************************
   //
   // Operational methods
   //
   // *************************************************************************************************

   /**
    * Standard class constructor.
    * 
    * @param title
    * @param weight
    * @param color
    * @param myPieChartPie
    */
   public Value_Pie(String title, float weight, Integer color, Chart_Pie myPieChartPie) {
      // The three show flags and value_active stay null here. Each getter reads null as true and
      // stores it.
      super();
      this.title = title;
      this.weight = weight;
      this.color = color;
      this.myPieChartPie = myPieChartPie;
   }

   /**
    * Additional local constructor, to use less parameters.
    * 
    * @param title
    * @param weight
    * @param myPieChartPie
    */
   public Value_Pie(String title, float weight, Chart_Pie myPieChartPie) {
      this.title = title;
      this.weight = weight;
      this.myPieChartPie = myPieChartPie;
   }

   /**
    * This method copies the value.
    * 
    * @param context
    * @param source
    */
   public void copyValue(Context context, Value_Pie source) {
      // Do the copy action.
      try {
         // Meta.chart_chosen must be a Chart_Pie, or the cast throws ClassCastException. The toast
         // only shows if the add returns normally.
         Value_Pie copy = (Value_Pie) source.clone();
         copy.title = copy.title + "";
         ((Chart_Pie) Meta.chart_chosen).addValue(copy, true);
         Toast.makeText(context, context.getString(R.string.value_copy), Toast.LENGTH_SHORT)
               .show();
      } catch (CloneNotSupportedException e) {
         e.printStackTrace();
      }
   }

   /**
    * Null means the text is shown. The getter stores true, so later reads see a real value.
    */
   public Boolean getShow_value_text() {
      if (show_value_text == null) {
         show_value_text = true;
      }
      return show_value_text;
   }

   public void setShow_value_text(Boolean show_value_text) {
      this.show_value_text = show_value_text;
   }

   /**
    * Null means the value is shown in the legend, and true is stored.
    */
   public Boolean getShow_value_in_legend() {
      if (show_value_in_legend == null) {
         this.show_value_in_legend = true;
      }
      return show_value_in_legend;
   }

   public void setShow_value_in_legend(Boolean show_value_in_legend) {
      this.show_value_in_legend = show_value_in_legend;
   }

   /**
    * A null value counts as active and is stored as true.
    */
   public Boolean getValue_active() {
      if (value_active == null) {
         value_active = true;
      }
      return value_active;
   }

   public void setValue_active(Boolean value_active) {
      this.value_active = value_active;
   }

   /**
    * Null means the label is shown, and true is stored.
    */
   public Boolean getShow_value_label() {
      if (show_value_label == null) {
         show_value_label = true;
      }
      return show_value_label;
   }

   public void setShow_value_label(Boolean show_value_label) {
      this.show_value_label = show_value_label;
   }
}
