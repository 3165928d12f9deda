package com.evraria.module_main.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.evraria.module_main.R

class DirectionalSwipeableViewPager : ViewPager {

    enum class SwipeDirection {
        LEFT, RIGHT,
        BOTH
    }

    // 스와이프 방향 결정 변수를 초기화하며 기본 값은 양쪽 모두 가능
    var swipeDirection: SwipeDirection = SwipeDirection.BOTH
    // 설정된 스와이프 방향을 받아오기 위해 DirectionalSwipeableViewPager 속성들을 get
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.DirectionalSwipeableViewPager)
        // The attribute value is used as an ordinal into LEFT, RIGHT, BOTH, so reordering the enum
        // changes what XML values mean. Omitting the attribute keeps the BOTH default.
        swipeDirection = SwipeDirection.values()[array.getInt(R.styleable.DirectionalSwipeableViewPager_swipeDirection, SwipeDirection.BOTH.ordinal)]
        array.recycle()
    }

    // 사용자가 뷰페이저를 터치하기 시작한 지점을 저장
    private var startX = 0f
    private var startY = 0f
    // 사용자가 터치이벤트에서 스와이프하는 방향이 스와이프 방향 설정 상태와 일치 하는지 검사
    private fun handleTouch(event: MotionEvent): Boolean {
        // 응답 결과 초기값은 true
        var answer = true
        // 발생한 동작에 따라
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                // 처음 시작위치 저장
            }

            MotionEvent.ACTION_MOVE -> {
                // 현재 터치 위치
                val endX = event.x
                val endY = event.y
                // 사용자가 터치 이벤트를 통해 스와이핑한 거리를 계산
                val distanceX = endX - startX
                // 뷰페이저에서 설정된 스와이프 방향에 따라 동작을 결정
                when (swipeDirection) {
                    SwipeDirection.LEFT -> {
                        // Only a leftward finger move (distanceX below 0) passes. A move with zero
                        // horizontal distance is refused under LEFT and RIGHT.
                        answer = distanceX < 0
                    }

                    SwipeDirection.RIGHT -> {
                        answer = distanceX > 0
                    }

                    else -> {
                        // 양 방향 모두 허용
                    }
                }
            }
        }
        // DOWN, UP and any other action always return true.
        return answer
        // 받은 스와이핑 방향을 통해 가능/불가능 여부 판단해서 리턴
        // true는 다음 페이지 가능/ false는 불가능
    }
    // 사용자의 터치 이벤트에 따라 사용자의 동작이 허용되는지 여부를 결정
    // 사용자가 터치, 스와이프하는 동작이 먼저 일어나므로 이때 감지하는 용도로 사용
    // 스와이프 방향에 따라서 다음 페이지를 보여줄것인지/현재 페이지 유지할 것인지 판단하여 결정
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Short-circuit: when the direction is refused, super never sees the event, so ViewPager
        // does not start or continue a drag for that move.
        return handleTouch(event) && super.onInterceptTouchEvent(event)
    }
    // 사용자의 터치 스와이프가 결정되면 다음 뷰로 넘어가는 동작이 일어남
    // OnInterceptTouchEvent로 결정된 명령을 수행하는 용도로 사용
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return handleTouch(event) && super.onTouchEvent(event)
    }
}
