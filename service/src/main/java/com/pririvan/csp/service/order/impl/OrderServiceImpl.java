/*
 * Registers the orderService bean, which adds no behaviour beyond the inherited base
 * implementation.
 */
package com.pririvan.csp.service.order.impl;

import com.pririvan.csp.service.common.BaseServiceImpl;
import com.pririvan.csp.service.order.OrderService;

import org.springframework.stereotype.Service;

@Service("orderService")
public class OrderServiceImpl extends BaseServiceImpl implements OrderService {



}
