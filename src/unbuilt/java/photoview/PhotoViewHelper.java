/*
 * Gives a custom view one object to forward its drawing work to. The constructor creates one
 * CanvasModel and shares it with DrawingController and AttributeParser, so attributes that init
 * parses into it are the ones that draw and touch handling use through the controller. measure
 * passes the same model and the view's measure specs to SizeCalculator. The listener and callback
 * setters only forward to the controller.
 */
package photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import drawing.AttributeParser;
import drawing.DrawingController;
import drawing.SizeCalculator;
import canvasmodel.CanvasModel;
import drawlayer.DrawingLayer;

public class PhotoViewHelper {

    private DrawingController handler;
    private CanvasModel model;
    private AttributeParser attrParser;
    private SizeCalculator calculator;

    public PhotoViewHelper() {
        model = new CanvasModel();
        handler = new DrawingController(model);
        calculator = new SizeCalculator();
        attrParser = new AttributeParser(model);
    }

    public void draw(Canvas canvas) {
        handler.draw(canvas);
    }

    /**
     * The constructor always sets model, so this normally returns the instance shared with the
     * controller and parser.
     */
    public CanvasModel getModel() {
        if (model == null) {
            model = new CanvasModel();
        }
        return model;
    }

    public void init(Context context, AttributeSet attrs) {
        attrParser.parse(context, attrs);
    }

    /**
     * Returns SizeCalculator's Pair for the model and the two MeasureSpec values.
     */
    public Pair measure (int widthMeasureSpec, int heightMeasureSpec) {
        return calculator.calculate(model, widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(DrawingController.DrawingListener listener) {
        handler.setListener(listener);
    }

    public void onTouch(MotionEvent event) {
        handler.onTouchEvent(event);
    }

    public void setCallback(DrawingLayer callback){
        handler.setDrawingLayer(callback);
    }
}
