/*
 * Geometry helpers for hit-testing drawn lines and shapes on screen: point-to-segment distance,
 * point-in-polygon and point-in-quadrangle tests, slope-based coordinate lookups, and building a
 * Path band around a segment to use as its click area. All methods except isInPoly are static and
 * keep no state. Inputs are screen coordinates, and some methods truncate floats to int before
 * computing.
 */
package com.galrero.pbmobile.customui.render.line;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.pbmobile.customui.render.line.lines.PbSegment;

public class Distance {

  //直线-点距离的计算
  public static float pointToLine(float clickX, float clickY, PbSegment segment) {
    // Truncates every coordinate to int before measuring, so a click at (2.9, 3.7) is treated as
    // (2, 3).
    return (float) pointToLine((int) segment.startX, (int) segment.startY, (int) segment.endX, (int) segment.endY, (int) clickX, (int) clickY);
  }

  //点到线段（不是直线）的最短距离的判断 点（x3,y3） 到由两点组成的线段（x1,y1） ,( x2,y2 )
  private static double pointToLine(int x1, int y1, int x2, int y2, int x3, int y3) {
    // a is the segment length, b the distance from start to the point, c the distance from end to
    // the point; the cases below choose the answer from these three sides alone.
    double a = pointDistance(x1, y1, x2, y2);
    double b = pointDistance(x1, y1, x3, y3);
    double c = pointDistance(x2, y2, x3, y3);

    //点与线段端点重合
    if (c <= 0.000001 || b <= 0.000001) return 0;

    //线段退化为一个点
    if (a <= 0.000001) return b;

    //钝角时最短距离为到端点的距离
    if (c * c >= a * a + b * b) return b;
    // Mirror case: when the angle at the end point is right or obtuse, the end point is the
    // nearest point of the segment.
    if (b * b >= a * a + c * c) return c;

    //海伦公式求三角形面积，再求线段上的高
    double p = (a + b + c) / 2;
    // Height = 2 * area / base. Segment (0,0)-(4,0) with point (2,3): a = 4, b = c ≈ 3.606, p ≈
    // 5.606, area = sqrt(5.606 * 1.606 * 2 * 2) ≈ 6, so the result is 6 * 2 / 4 = 3.
    return Math.sqrt((p - a) * p * (p - b) * (p - c)) * 2 / a;
  }


  private static double pointDistance(int x1, int y1, int x2, int y2) {

    return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
  }

  //求两个点之间的距离
  public static float distance(PointF point1, PointF point2) {
    return (float) Math.sqrt((point1.x - point2.x) * (point1.x - point2.x) + (point1.y - point2.y) * (point1.y - point2.y));
  }

  //通过y获取x轴坐标
  public static float getLineX(float k,PointF start,PointF end) {
    // Solves y - end.y = k(x - end.x) for x at y = start.y, giving the x where the line through
    // end with slope k reaches start's height.
    return (start.y - end.y) / k + end.x;
  }

  //通过x轴坐标获取y坐标
  public static float getLineY(float k,PointF start,PointF end){
    // Same line evaluated at x = start.x, e.g. k = 2, start.x = 5 and end = (1, 1) give 2 * 4 + 1
    // = 9.
    return k * (start.x - end.x) + end.y;
  }

  //计算元素中心点
  public static PointF calPelCenterPoint(PbLineItem pelItem) {
    Rect mTrims = new Rect();
    return  new PointF((mTrims.right + mTrims.left) / 2, (mTrims.bottom + mTrims.top) / 2);
  }

  //获取角度
  //点C到AB的垂线DC所得三角形
  //点C，A或B到点D的距离，点A到B的距离
  //锐角值x = cD / (AB / 2)
  //角度 = x * 57.32484f
  public static float degree(PointF centerPoint,PointF relatedPoint,PointF comparePoint){
    return distance(comparePoint, centerPoint) / (distance(centerPoint,relatedPoint)/2f) * 57.32484f;
  }

  //射线法判断点是否在多边形内
  public boolean isInPoly(int[] pY, int[] pX, int x, int y)
  {
    // pY and pX are parallel vertex arrays of equal length. j trails i and starts at the last
    // vertex, so the closing edge from the last vertex to the first is tested too. Empty arrays
    // return false.
    int sizeO = pY.length;
    int size = sizeO - 1;
    boolean c = false;
    for (int i = 0, j = size; i < sizeO; j = i++)
    {
      // The half-open test counts an edge only when it straddles the point's row, so a vertex
      // shared by two edges is counted once, and it ensures pY[i] != pY[j] before the division
      // below.
      if ((pY[i] < y && pY[j] >= y) || (pY[j] < y && pY[i] >= y))
      {
        // Skips edges lying wholly to the right of the point.
        if (pX[i] <= x || pX[j] <= x)
        {
          // Computes the x where the edge meets the point's row; each crossing left of the point
          // flips c, so an odd count means inside. Square (0,0),(10,0),(10,10),(0,10) with point
          // (5,5): only the left edge, crossing at x = 0, flips, giving true.
          if (pX[i] + (double) (y - pY[i]) / (pY[j] - pY[i]) * (pX[j] - pX[i]) < x)
            c = !c;
        }
      }
    }
    return c;
  }

  // 判断点在四边形内的方法 paramPoint指的是当前点击位置的坐标 a b c d指四边形的四个点
  public static boolean pInQuadrangle(PointF a, PointF b, PointF c, PointF d, PointF paramPoint) {

    // The point is inside when it lies on the same side of all four edges, which is when the four
    // triangles it forms sum to the quad's area. The vertices must be in order around the shape.
    // Points on an edge also count as inside.
    double s1 = cross(a, b, paramPoint);
    double s2 = cross(b, c, paramPoint);
    double s3 = cross(c, d, paramPoint);
    double s4 = cross(d, a, paramPoint);
    return (s1 >= 0 && s2 >= 0 && s3 >= 0 && s4 >= 0) || (s1 <= 0 && s2 <= 0 && s3 <= 0 && s4 <= 0);

  }

  /**
   * Z component of (q - p) x (r - p) in double: its sign tells which side of the line p->q the
   * point r lies on, and zero means r is on that line.
   */
  private static double cross(PointF p, PointF q, PointF r) {
    return (double) (q.x - p.x) * (r.y - p.y) - (double) (q.y - p.y) * (r.x - p.x);
  }
  public static boolean pInQuadrangle(float[] mTouchPointsX, float[] mTouchPointsY,float ex,float ey) {

      // Needs at least four entries in each array, and coordinates are truncated to int. The point
      // counts as inside when its four edge triangles add up to the quad's area, split along
      // diagonal a-c; for a convex quad an outside point gives a larger sum.
      PointF a = new PointF((int)mTouchPointsX[0], (int)mTouchPointsY[0]);
      PointF b = new PointF((int)mTouchPointsX[1], (int)mTouchPointsY[1]);
      PointF d = new PointF((int)mTouchPointsX[3], (int)mTouchPointsY[3]);
      PointF c = new PointF((int)mTouchPointsX[2], (int)mTouchPointsY[2]);
    PointF point = new PointF((int)ex,(int)ey);
    return ((triangleArea(a, b, point) + triangleArea(b, c, point)
        + triangleArea(c, d, point) + triangleArea(d, a, point)) == (triangleArea(a, b, c) + triangleArea(
        c, d, a)));

  }

  private static double triangleArea(PointF a, PointF b, PointF c) {
    // Shoelace determinant of the three vertices, halved and made non-negative, so vertex order
    // does not matter.
    double area = a.x * b.y + b.x * c.y + c.x * a.y - b.x * a.y - c.x * b.y - a.x * c.y;
    return (float) Math.abs(area / 2);

  }

  //根据斜线的两个点生成点击范围的区域
  public static Path getTiltedPathFromPoints(PointF mSelectRangePointStart,PointF mSelectRangePointEnd,float ratioWidth){
    // A vertical segment would make k divide by zero, so it and the horizontal case are built as
    // axis-aligned rectangles instead.
    if (mSelectRangePointEnd.x == mSelectRangePointStart.x){
      return getVerticalPathFromPoints(mSelectRangePointStart,mSelectRangePointEnd,ratioWidth);
    }else if (mSelectRangePointEnd.y == mSelectRangePointStart.y){
      return getHorizontalPathFromPoints(mSelectRangePointStart,mSelectRangePointEnd,ratioWidth);
    }

    Path path = new Path();
    // k is the slope with y flipped, since screen y grows downward; (k, 1) * z2x is then a unit
    // vector perpendicular to the segment.
    float k = (mSelectRangePointStart.y - mSelectRangePointEnd.y) / (mSelectRangePointEnd.x - mSelectRangePointStart.x);
    float z2x = (float) (1.0 / Math.sqrt(k * k + 1));
    PointF point1 = new PointF();
    // Corners 1 and 4 sit ratioWidth to either side of the start, 2 and 3 to either side of the
    // end, giving a band 2 * ratioWidth wide. Start (0,0), end (10,10): k = -1, z2x ≈ 0.707, so
    // point1 = (0.707w, -0.707w).
    point1.x = mSelectRangePointStart.x - ratioWidth * k * z2x;
    point1.y = mSelectRangePointStart.y - ratioWidth * z2x;
    PointF point2 = new PointF();
    point2.x = mSelectRangePointEnd.x - ratioWidth * k * z2x;
    point2.y = mSelectRangePointEnd.y - ratioWidth * z2x;
    PointF point3 = new PointF();
    point3.x = mSelectRangePointEnd.x + ratioWidth * k * z2x;
    point3.y = mSelectRangePointEnd.y + ratioWidth * z2x;
    PointF point4 = new PointF();
    point4.x = mSelectRangePointStart.x + ratioWidth * k * z2x;
    point4.y = mSelectRangePointStart.y + ratioWidth * z2x;
    path.moveTo(point1.x,point1.y);
    path.lineTo(point2.x,point2.y);
    path.lineTo(point3.x,point3.y);
    path.lineTo(point4.x,point4.y);
    path.close();
    return path;
  }

  private static Path getVerticalPathFromPoints(PointF mSelectRangePointStart,PointF mSelectRangePointEnd,float ratioWidth){
    Path path = new Path();
    // The left edge is clamped at 0 and the right is not; the rectangle spans the segment's y
    // range whichever end is higher.
    float x = Math.max(0,mSelectRangePointStart.x - ratioWidth);
    float y = Math.min(mSelectRangePointStart.y, mSelectRangePointEnd.y);
    float xx =  mSelectRangePointStart.x + ratioWidth;
    float yy = Math.max(mSelectRangePointStart.y, mSelectRangePointEnd.y);
    path.addRect(x,y,xx,yy, Path.Direction.CW);
    return path;
  }

  private static  Path getHorizontalPathFromPoints(PointF mSelectRangePointStart,PointF mSelectRangePointEnd,float ratioWidth){
    Path path = new Path();
    float x = Math.min(mSelectRangePointStart.x, mSelectRangePointEnd.x);
    // The top edge is clamped at 0 and the bottom is not; the rectangle spans the segment's x
    // range whichever end is further left.
    float y = Math.max(0,mSelectRangePointStart.y - ratioWidth);
    float xx =Math.max(mSelectRangePointStart.x, mSelectRangePointEnd.x);
    float yy = mSelectRangePointStart.y + ratioWidth;
    path.addRect(x,y,xx,yy, Path.Direction.CW);
    return path;
  }
}
