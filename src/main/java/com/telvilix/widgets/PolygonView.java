/*
 * Lets the user place, reshape and move filled polygons over the view, keeping every vertex in
 * pixel coordinates. Polygons come either from generated shapes sized to the view or from ZonePot
 * point lists given as fractions of the view's width and height, and toZonePoint converts back.
 * onDraw fills each polygon as a closed path. onTouchEvent chooses on ACTION_DOWN between dragging
 * one vertex and dragging a whole polygon, keeps that choice in three fields through ACTION_MOVE,
 * and clears them on ACTION_UP or ACTION_CANCEL. The edge-crossing checks and the rectangle drag
 * rely on vertex identity, not just position.
 */
package com.telvilix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnolor.esiotkit.core.entities.zone.ZonePoint;
import com.galnolor.esiotkit.core.entities.zone.ZonePot;

import java.util.ArrayList;
import java.util.List;

public class PolygonView extends View {

    /**
     * Half-width in pixels of the hit box around each vertex on ACTION_DOWN. x and y are tested
     * separately, so the box is a 200 by 200 square, not a circle.
     */
    private static final float TOUCH_TOLERANCE = 100f;
    private final Paint mPaint = new Paint();
    private final Paint mPaintCircle = new Paint();
    private final List<Polygon> mPolygons = new ArrayList<>();
    /**
     * Drag state set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. Reshaping uses a
     * vertex plus its polygon; moving uses a polygon plus the last touch point.
     */
    private Vertex mDraggingVertex;
    private Polygon mDraggingPolygon;
    private Vertex mTouchVertex;

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.argb(128, 0, 100, 0));
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setColor(Color.WHITE);
    }

    /**
     * Returns null and adds nothing once the list already holds limit polygons: with limit 3 and
     * three polygons, 3 > 2. Centers step across the width by quarters, so on a 1000 by 600 view
     * the first three are at x 250, 500 and 750, y 300, with dist 600 / 6 = 100. Before layout,
     * width and height are 0, so every vertex lands at (0, 0).
     */
    private Polygon addPolygon(int vertices, int limit) {
        if (vertices < 4) {
            throw new IllegalArgumentException("Polygon must have at least 4 sides");
        }

        if (mPolygons.size() > limit - 1) {
            return null;
        }

        Polygon polygon = new Polygon();

        double increment = 2.0d * Math.PI / (double) vertices;
        double dist = Math.min(getWidth(), getHeight()) / 6.0d;

        int x = getWidth() / 4 * (mPolygons.size() + 1);
        int y = getHeight() / 2;

        for (int i = 0; i < vertices; i++) {
            // Four vertices always make an axis-aligned square, added as top-left, top-right,
            // bottom-right, bottom-left; the rectangle drag in onTouchEvent depends on that index
            // order.
            if (vertices == 4) {
                polygon.getVertices().add(
                    new Vertex((float) (x - dist), (float) (y - dist)));
                polygon.getVertices().add(
                    new Vertex((float) (x + dist), (float) (y - dist)));
                polygon.getVertices().add(
                    new Vertex((float) (x + dist), (float) (y + dist)));
                polygon.getVertices().add(
                    new Vertex((float) (x - dist), (float) (y + dist)));
                break;
            }

            // Other counts lie on a circle of radius dist starting at angle 0, right of the
            // center; because screen y grows downward, the order runs clockwise on screen.
            double angle = i * increment;
            polygon.getVertices().add(
                new Vertex((float) (x + dist * Math.cos(angle)), (float) (y + dist * Math.sin(angle))));
        }

        mPolygons.add(polygon);

        invalidate();

        return polygon;
    }

    /**
     * Points are fractions of the view size, so the result depends on the current width and
     * height. This does not call invalidate; setPolygon does that after adding them all.
     */
    private void addPolygon(List<ZonePoint> points) {
        Polygon polygon = new Polygon();

        for (ZonePoint p : points) {
            Vertex vertex = new Vertex(p.getX() * getWidth(), p.getY() * getHeight());
            polygon.getVertices().add(vertex);
        }

        mPolygons.add(polygon);
    }

    private void clearPolygon() {
        mPolygons.clear();
        invalidate();
    }

    /**
     * Cross product of p1→p2 and p1→p3 with its sign flipped. The sign tells which side of the
     * line through p1 and p2 the point p3 lies on, and 0 means collinear.
     */
    private float direction(Vertex p1, Vertex p2, Vertex p3) {
        return (p3.getX() - p1.getX()) * (p2.getY() - p1.getY()) - (p2.getX() - p1.getX()) * (p3.getY() - p1.getY());
    }

    /**
     * Edges that share a Vertex object, compared by reference, never count as crossing.
     */
    private boolean intersect(Line line1, Line line2) {
        return lineIntersect(line1.getP1(), line1.getP2(), line2.getP1(), line2.getP2()) && line1.getP1() != line2.getP1()
                && line1.getP1() != line2.getP2() && line1.getP2() != line2.getP1() && line1.getP2() != line2.getP2();
    }

    /**
     * Strict straddle test: each segment's endpoints must lie on opposite sides of the other's
     * line. Touching, ending on the other segment or being collinear (any d equal to 0) is not a
     * crossing.
     */
    private boolean intersect(Vertex p1, Vertex p2, Vertex p3, Vertex p4) {
        float d1 = direction(p3, p4, p1);
        float d2 = direction(p3, p4, p2);
        float d3 = direction(p1, p2, p3);
        float d4 = direction(p1, p2, p4);

        return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
    }

    /**
     * Fewer than three vertices is never continuous. Each edge i is checked against edges from i +
     * 2 onward, skipping its next neighbor. The last edge wraps to vertex 0, so for i = 0 it is
     * adjacent too, and the shared-vertex check in intersect(Line, Line) excludes it. For a
     * pentagon, edge 0 is tested against edges 2, 3 and 4.
     */
    private boolean isContinuous(List<Vertex> vertices) {
        if (vertices.size() < 3) {
            return false;
        }

        for (int i = 0; i < vertices.size(); i++) {
            Line line1 = new Line(vertices.get(i),
                vertices.get((i + 1) % vertices.size()));
            for (int j = i + 2; j < vertices.size(); j++) {
                Line line2 = new Line(vertices.get(j),
                    vertices.get((j + 1) % vertices.size()));
                if (intersect(line1, line2)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Even-odd ray cast that counts the edges crossed by a horizontal segment from p to x =
     * Float.MAX_VALUE. A point inside a square crosses only the right edge, count 1, so it is
     * inside; a point left of the square crosses both sides, count 2, so it is outside.
     */
    private boolean isInside(Vertex p, List<Vertex> vertices) {
        int count = 0;

        for (int i = 0; i < vertices.size(); i++) {
            if (intersect(p, new Vertex(Float.MAX_VALUE, p.getY()),
                vertices.get(i), vertices.get((i + 1) % vertices.size()))) {
                count++;
            }
        }

        return count % 2 == 1;
    }

    /**
     * Solves p1 + ua·(p2 − p1) = p3 + ub·(p4 − p3); denom 0 means parallel or collinear and is
     * treated as no crossing. Both parameters must fall within 0.01 to 0.99, so a crossing within
     * 1% of either segment's end is ignored. Segments crossing at their midpoints give ua = ub =
     * 0.5 and return true.
     */
    private boolean lineIntersect(Vertex p1, Vertex p2, Vertex p3, Vertex p4) {
        float denom = (p2.getX() - p1.getX()) * (p4.getY() - p3.getY()) - (p2.getY() - p1.getY())
                * (p4.getX() - p3.getX());
        if (denom == 0)
            return false;

        float ua = ((p3.getX() - p1.getX()) * (p4.getY() - p3.getY()) - (p3.getY() - p1.getY())
                * (p4.getX() - p3.getX()))
                / denom;
        float ub = ((p3.getX() - p1.getX()) * (p2.getY() - p1.getY()) - (p3.getY() - p1.getY())
                * (p2.getX() - p1.getX()))
                / denom;

        return ua >= 0.01 && ua <= 0.99 && ub >= 0.01 && ub <= 0.99;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < mPolygons.size(); i++) {
            Polygon polygon = mPolygons.get(i);
            Path path = new Path();

            for (int j = 0; j < polygon.getVertices().size(); j++) {
                Vertex vertex = polygon.getVertices().get(j);
                if (j == 0) {
                    path.moveTo(vertex.getX(), vertex.getY());
                } else {
                    path.lineTo(vertex.getX(), vertex.getY());
                }
            }

            // Closing joins the last vertex back to the first, and the shape is filled with
            // mPaint's translucent green.
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();

                for (Polygon polygon : mPolygons) {
                    for (Vertex vertex : polygon.getVertices()) {
                        // The first hit in list order wins, so where polygons overlap, the vertex
                        // of the earlier polygon is taken. Returning true is what makes the view
                        // receive the following ACTION_MOVE events.
                        if (Math.abs(vertex.getX() - x) < TOUCH_TOLERANCE && Math.abs(vertex.getY() - y) < TOUCH_TOLERANCE) {
                            mDraggingVertex = vertex;
                            mDraggingPolygon = polygon;
                            return true;
                        }
                    }
                }

                // No vertex was hit, so the touch point becomes the reference for translation
                // deltas and the first polygon containing it is chosen.
                mTouchVertex = new Vertex(x, y);

                for (Polygon polygon : mPolygons) {
                    if (isInside(mTouchVertex, polygon.getVertices())) {
                        mDraggingPolygon = polygon;
                        return true;
                    }
                }

                return super.onTouchEvent(event);
            }
            case MotionEvent.ACTION_MOVE: {
                if (mDraggingVertex != null) {
                    float x = event.getX();
                    float y = event.getY();

                    // Positions outside the view are consumed but ignored, so the vertex stays at
                    // its last in-bounds spot.
                    if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                        return true;
                    }

                    // Polygons without exactly four vertices move the single vertex, then undo the
                    // move if any two edges now cross. prev holds copied coordinates because the
                    // vertex itself is changed in place.
                    if (mDraggingPolygon == null || !(mDraggingPolygon.getVertices().size() == 4)) {
                        Vertex prev = new Vertex(mDraggingVertex.getX(), mDraggingVertex.getY());

                        mDraggingVertex.setX(x);
                        mDraggingVertex.setY(y);

                        if (!isContinuous(mDraggingPolygon.getVertices())) {
                            mDraggingVertex.setX(prev.getX());
                            mDraggingVertex.setY(prev.getY());
                            invalidate();
                            return true;
                        }

                    } else
                     {
                        // Each corner shares y with one neighbor and x with the other, so moving
                        // it drags both along and the shape stays an axis-aligned rectangle. With
                        // corners (100,100), (300,100), (300,300), (100,300), dragging corner 0 to
                        // (50,80) moves corner 1 to (300,80) and corner 3 to (50,300).
                        if (mDraggingVertex == mDraggingPolygon.getVertices().get(0)) {
                            mDraggingPolygon.getVertices().get(1).setY(y);
                            mDraggingPolygon.getVertices().get(3).setX(x);
                        } else if (mDraggingVertex == mDraggingPolygon.getVertices().get(1)) {
                            mDraggingPolygon.getVertices().get(0).setY(y);
                            mDraggingPolygon.getVertices().get(2).setX(x);
                        } else if (mDraggingVertex == mDraggingPolygon.getVertices().get(2)) {
                            mDraggingPolygon.getVertices().get(3).setY(y);
                            mDraggingPolygon.getVertices().get(1).setX(x);
                        } else if (mDraggingVertex == mDraggingPolygon.getVertices().get(3)) {
                            mDraggingPolygon.getVertices().get(2).setY(y);
                            mDraggingPolygon.getVertices().get(0).setX(x);
                        }

                        mDraggingVertex.setX(x);
                        mDraggingVertex.setY(y);

                    }

                    invalidate();
                } else if (mDraggingPolygon != null) {
                    float x = event.getX();
                    float y = event.getY();

                    // Deltas are measured from the previous move event. The reference point is
                    // updated before the bounds check, so a rejected step is dropped rather than
                    // carried into the next one.
                    float dX = x - mTouchVertex.getX();
                    float dY = y - mTouchVertex.getY();

                    mTouchVertex.setX(x);
                    mTouchVertex.setY(y);

                    // Moves a copy first, so a step that would push any vertex outside the view
                    // leaves the polygon untouched. On success the copied vertices replace the old
                    // list, and the earlier Vertex objects are no longer part of the polygon.
                    Polygon prev = mDraggingPolygon.deepCopy();

                    for (Vertex vertex : prev.getVertices()) {
                        vertex.setX(vertex.getX() + dX);
                        vertex.setY(vertex.getY() + dY);
                    }

                    if (prev.getVertices().stream().anyMatch(v -> v.getX() < 0
                    || v.getY() < 0
                    || v.getX() > getWidth()
                    || v.getY() > getHeight())) {
                        return true;
                    }

                    mDraggingPolygon.setVertices(prev.getVertices());

                    invalidate();
                } else {
                    return super.onTouchEvent(event);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Redraws and clears all drag state, so the next ACTION_DOWN starts a fresh hit
                // test.
                invalidate();
                mDraggingVertex = null;
                mDraggingPolygon = null;
                mTouchVertex = null;
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void removeLastPolygon() {
        if (mPolygons.isEmpty()) {
            return;
        }

        // Removes the most recently added polygon.
        mPolygons.remove(mPolygons.size() - 1);

        invalidate();
    }

    private void setPolygon(List<ZonePot> polygons) {
        clearPolygon();

        for (ZonePot polygon : polygons) {
            addPolygon(polygon.getPoints());
        }

        invalidate();
    }

    /**
     * Inverse of the scaling in addPolygon(List): a vertex at (250, 300) in a 1000 by 600 view
     * becomes (0.25, 0.5).
     */
    private ZonePoint toZonePoint(Vertex vertex) {
        return new ZonePoint(vertex.getX() / getWidth(), vertex.getY() / getHeight());
    }

    /**
     * Mutable point shared by reference. Edges, drag state and the rectangle logic compare Vertex
     * objects with ==, so two vertices at the same spot are still distinct.
     */
    private static class Vertex {
        private float mX;
        private float mY;

        Vertex(float x, float y) {
            mX = x;
            mY = y;
        }

        public float getX() {
            return mX;
        }

        public float getY() {
            return mY;
        }

        public void setX(float x) {
            this.mX = x;
        }

        public void setY(float y) {
            this.mY = y;
        }
    }

    private static class Polygon {
        private ArrayList<Vertex> mVertices;

        Polygon() {
            mVertices = new ArrayList<>();
        }

        /**
         * Copies the list but shares the Vertex objects; deepCopy makes new vertices as well.
         */
        Polygon(List<Vertex> vertices) {
            this.mVertices = new ArrayList<>();
            this.mVertices.addAll(vertices);
        }

        public Polygon deepCopy() {
            ArrayList<Vertex> vertices = new ArrayList<>();
            for (Vertex vertex : mVertices) {
                vertices.add(new Vertex(vertex.getX(), vertex.getY()));
            }

            return new Polygon(vertices);
        }

        /**
         * Returns the live list, so a caller's additions and edits change the polygon directly.
         */
        public ArrayList<Vertex> getVertices() {
            return mVertices;
        }

        public void setVertices(ArrayList<Vertex> vertices) {
            this.mVertices = vertices;
        }
    }

    /**
     * Segment between two Vertex references, kept so intersect(Line, Line) can compare endpoints
     * by identity.
     */
    private static class Line {
        private final Vertex mP1;
        private final Vertex mP2;

        Line(Vertex p1, Vertex p2) {
            this.mP1 = p1;
            this.mP2 = p2;
        }

        public Vertex getP1() {
            return mP1;
        }

        public Vertex getP2() {
            return mP2;
        }
    }
}
