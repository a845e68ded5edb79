/*
 * CardView subclass with only the two-argument constructor, which is the one used when a view is
 * inflated from XML.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet

class DeliveryCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs)
