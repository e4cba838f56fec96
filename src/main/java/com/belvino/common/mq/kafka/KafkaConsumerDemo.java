/*
 * Runs a Kafka consumer that prints every record from one topic, forever. subscribe() builds the
 * client settings, joins a consumer group and then loops on poll, so it never returns and main
 * only starts it.
 */
package com.belvino.common.mq.kafka;

import java.util.Arrays;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;

public class KafkaConsumerDemo {
    public void subscribe(){
        Properties props = new Properties();
        // The broker list can be overridden with -Dbootstrap.servers; otherwise the fixed default
        // is used.
        props.put("bootstrap.servers", System.getProperty("bootstrap.servers", "203.0.113.10:9092"));
        props.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        props.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        props.put("group.id", "test");

        String topic = "test";
        KafkaConsumer<String,String> consumer = new KafkaConsumer<>(props);
        consumer.subscribe(Arrays.asList(topic));

        while(true){
            System.out.println("开始poll---------------");

            // Blocks up to 3000 ms; if nothing arrives, records is empty and the loop just prints
            // both markers.
            ConsumerRecords<String, String> records = consumer.poll(3000L);
            for(ConsumerRecord<String,String> record : records){
                System.out.println(
                        "topic: " + record.topic() + " value: " + record.value());
            }

            System.out.println("完成一次poll---------------");
        }
    }

    public static void main(String[] args) {
        new KafkaConsumerDemo().subscribe();
    }
}
